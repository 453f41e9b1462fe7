/*
 * Draws the active strike effects into the world each frame. render takes a snapshot of strikes,
 * shifts the matrix stack so world coordinates become camera-relative, and passes each strike's
 * age in ticks to drawUltraStrike. drawUltraStrike turns that age into stage envelopes and draws a
 * series of separate batches, one per texture and blend mode; each batch is begun on the shared
 * buffer and drawn by the tessellator before the next texture is bound. The helpers emit textured,
 * coloured quads: discs and rings that follow column heights read from the world, camera-facing
 * vertical beam planes, helix ribbons and floating plates. render sets the blend, cull and
 * depth-write state once around all strikes and restores it afterwards.
 */
package io.github.solralix.railcannon.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import io.github.solralix.railcannon.SolralixRailcannon;
import io.github.solralix.railcannon.client.ClientStrikes;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_2902;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_757;

/**
 * Static-only renderer with no mutable state; every value it draws is recomputed from the strike
 * snapshot and the tick time on each call.
 */
public final class StrikeRenderer {

    /**
     * Texture ids bound to shader slot 0 before each batch; TEX_RUNE_RING serves both the rune
     * sigil pass and the glyph plates.
     */
    private static final class_2960 TEX_BEAM_CORE = SolralixRailcannon.id("textures/effects/beam_core.png");
    private static final class_2960 TEX_BEAM_GLOW = SolralixRailcannon.id("textures/effects/beam_glow.png");
    private static final class_2960 TEX_RUNE_RING = SolralixRailcannon.id("textures/effects/rune_ring.png");
    private static final class_2960 TEX_SIGIL_CORE = SolralixRailcannon.id("textures/effects/sigil_core.png");
    private static final class_2960 TEX_SHOCKWAVE = SolralixRailcannon.id("textures/effects/shockwave.png");
    private static final class_2960 TEX_SPARK = SolralixRailcannon.id("textures/effects/spark.png");

    private StrikeRenderer() {
    }

    /**
     * Both early returns come before any render state is touched, so leaving early needs no
     * cleanup.
     */
    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // Without a loaded world there is neither a tick clock nor column heights to project the
        // discs onto.
        if (client.field_1687 == null) return;

        List<ClientStrikes.ClientStrike> strikes = ClientStrikes.snapshotActive(client);
        if (strikes.isEmpty()) return;

        class_4587 matrices = context.matrixStack();
        class_4184 camera = context.camera();
        class_243 cam = camera.method_19326();

        // Blending is needed for the per-vertex alpha. Culling is off because each beam, plate and
        // ribbon is a single quad seen from either side. Depth writes are off so overlapping
        // translucent layers don't hide one another.
        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        class_289 tess = class_289.method_1348();
        class_287 bb = tess.method_1349();

        // Push and translate by the negated camera position so the helpers can pass absolute world
        // coordinates; the pop after the loop must stay paired with this push.
        matrices.method_22903();
        matrices.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);

        long now = client.field_1687.method_8510();
        float tickDelta = context.tickDelta();
        for (ClientStrikes.ClientStrike s : strikes) {
            // Age in ticks plus the partial tick, so animation is smooth between ticks; e.g. start
            // 1000, now 1100, delta 0.5 gives 100.5, which falls in the 60–180 pull stage.
            float t = (now - s.startTime()) + tickDelta;
            drawUltraStrike(matrices, bb, tess, client.field_1687, s.pos(), s.radius(), t, s.mode(), cam);
        }

        matrices.method_22909();

        // Restores the depth writes, culling and blending changed above so later rendering does
        // not inherit them.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Draws one strike as up to seven batches in a fixed order: sigil core, sigil runes, beam
     * core, beam glow, helices, glyph plates and shockwave. Blend mode changes between them, so
     * the order sets which layers are additive.
     */
    private static void drawUltraStrike(class_4587 matrices, class_287 bb, class_289 tess, class_638 world, class_2338 pos, float radius, float t, int mode, class_243 cam) {
        class_243 center = class_243.method_24953(pos);

        // Stage envelopes (client-side)
        float warm = class_3532.method_15363(t / 60f, 0f, 1f);                      // 0-60
        // Each envelope is a clamped ramp from 0 to 1 over its stage window; before the window it
        // is 0, after it, 1.
        float pull = class_3532.method_15363((t - 60f) / 120f, 0f, 1f);             // 60-180
        float charge = class_3532.method_15363((t - 180f) / 60f, 0f, 1f);           // 180-240
        float impact = class_3532.method_15363((t - 240f) / 6f, 0f, 1f);            // 240-246
        float after = class_3532.method_15363((t - 240f) / 220f, 0f, 1f);           // 240-460
        // Falls from 1 at t=240 to 0 at t=460 and scales almost every alpha below, so the whole
        // effect fades out over the aftermath.
        float alive = 1f - after;

        // Stage weights add up; e.g. at t=240 warm, pull and charge are all 1 and impact 0, giving
        // 1.75. At t=246 impact is 1, giving 2.75, then scaled by 0.25+0.75*(1-6/220), about 0.98,
        // to about 2.69. Past t=460 the scale bottoms out at 0.25, but the beam alphas also
        // multiply by alive and drop to zero.
        float intensity = (warm * 0.35f) + (pull * 0.55f) + (charge * 0.85f) + impact;
        intensity *= (0.25f + 0.75f * alive);

        // The beam column runs from a quarter block above the strike centre to 280 blocks above
        // it.
        double topY = center.field_1351 + 280.0;
        double botY = center.field_1351 + 0.25;

        // Half-width grows with charge and impact and scales with radius; for radius 34 the scale
        // is 1.45, so the width goes from about 0.20 early on to (0.14+0.70+1.10)*1.45, about
        // 2.81, at full impact.
        float baseW = (0.14f + 0.70f * charge + 1.10f * impact) * (0.45f + (radius / 34f));

        Palette p = Palette.forMode(mode);

        // Sigil stack: core pass, then rune pass
        RenderSystem.defaultBlendFunc();
        // One shader and one vertex layout serve every batch in this method; each vertex is
        // written as position, colour, then texture coordinate by the helpers.
        RenderSystem.setShader(class_757::method_34541);

        // The bound texture applies to the whole batch when it is drawn, so each batch is drawn
        // before the next texture is set.
        RenderSystem.setShaderTexture(0, TEX_SIGIL_CORE);
        bb.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
        drawSigilStack(bb, matrices, world, center, radius, t, warm, pull, charge, impact, alive, p, false);
        tess.method_1350();

        RenderSystem.setShaderTexture(0, TEX_RUNE_RING);
        bb.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
        drawSigilStack(bb, matrices, world, center, radius, t, warm, pull, charge, impact, alive, p, true);
        tess.method_1350();

        // Beam (core and glow, additive)
        RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE);
        // Additive blending (source alpha, one) makes the overlapping beam planes brighten one
        // another rather than cover one another.
        RenderSystem.setShaderTexture(0, TEX_BEAM_CORE);
        bb.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
        drawBeamCore(bb, matrices, center, topY, botY, baseW, t, intensity, alive, p, cam);
        tess.method_1350();

        RenderSystem.setShaderTexture(0, TEX_BEAM_GLOW);
        bb.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
        // The glow layer is 2.2 times the core width, so it halos around the core.
        drawBeamGlowChromatic(bb, matrices, center, topY, botY, baseW * 2.20f, t, intensity, alive, p, cam);
        tess.method_1350();

        // Rail helices (charge)
        if (charge > 0.02f && alive > 0.05f) {
            // The gate keeps helices to roughly t>181.2 (charge above 0.02) and t<449 (alive above
            // 0.05), so no empty batch is drawn outside that window.
            RenderSystem.setShaderTexture(0, TEX_SPARK);
            bb.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
            // Helix radius is 1.6 to 2.4 times the beam half-width, so the strands wind outside
            // the core and widen as charge builds.
            drawRailHelices(bb, matrices, center, topY, botY, baseW * (1.60f + 0.80f * charge), t, charge, alive, p, cam);
            tess.method_1350();
        }

        // Back to normal blend
        RenderSystem.defaultBlendFunc();

        // Glyph plates (mid-air)
        RenderSystem.setShaderTexture(0, TEX_RUNE_RING);
        // The plates are drawn with the default blend restored just above, unlike the additive
        // beam layers.
        bb.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
        drawGlyphPlates(bb, matrices, center, radius, t, pull, charge, impact, alive, p, cam);
        tess.method_1350();

        // Impact shockwave (projected donut, terrain-hugging)
        if (t >= 240f) {
            // The ring expands over 26 ticks after impact; e.g. radius 10 at t=253 gives shock
            // 0.5, ring radius 10*(0.8+2.125)=29.25 and alpha 0.475. From t=266 alpha is 0 and
            // drawShockwave returns without adding vertices.
            float shock = class_3532.method_15363((t - 240f) / 26f, 0f, 1f);
            float shockAlpha = (1f - shock) * 0.95f;
            float shockR = radius * (0.80f + shock * 4.25f);

            RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE);
            RenderSystem.setShaderTexture(0, TEX_SHOCKWAVE);
            bb.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
            // This y is only the fallback height; surfaceY replaces it wherever terrain is found.
            drawShockwave(bb, matrices, world, center, shockR, (float) (center.field_1351 + 0.06), t, shockAlpha, p);
            tess.method_1350();
        }

        // Leaves the default blend after each strike whether or not the additive shockwave pass
        // ran.
        RenderSystem.defaultBlendFunc();
    }

    // -------------------------------
    // Terrain-hugging rotating sigils (discs)
    // -------------------------------

    private static void drawSigilStack(class_287 bb, class_4587 matrices, class_638 world, class_243 center, float radius, float t, float warm, float pull, float charge, float impact, float alive, Palette p, boolean runes) {
        // Starting alpha rises through the stages; e.g. the core pass at full charge before impact
        // gives 0.32+0.35+0.35+0.25=1.27. Impact cuts it by up to 55% and alive scales it down to
        // 20%, and the result is capped at 1 before it becomes a byte.
        float aBase = (runes ? 0.18f : 0.32f) + 0.35f * warm + 0.35f * pull + 0.25f * charge;
        aBase *= (1f - 0.55f * impact);
        aBase = Math.min(1f, aBase * (0.20f + 0.80f * alive));
        // Below 1% opacity the pass adds no vertices.
        if (aBase < 0.01f) return;

        // Small lift above the strike block, used only where surfaceY falls back to baseY.
        float y = (float) (center.field_1351 + 0.020);

        // Three concentric rings around 0.85, 1.15 and 1.55 times the radius, each pulsing on its
        // own sine frequency and phase so they don't breathe in step.
        float s0 = radius * (0.85f + 0.08f * class_3532.method_15374(t * 0.12f));
        float s1 = radius * (1.15f + 0.10f * class_3532.method_15374(t * 0.18f + 1.7f));
        float s2 = radius * (1.55f + 0.06f * class_3532.method_15374(t * 0.24f + 3.1f));

        // The middle ring turns the other way from the inner and outer rings, and the rune pass
        // spins faster than the core pass.
        float rot0 = t * (runes ? 0.014f : 0.006f);
        float rot1 = -t * (runes ? 0.010f : 0.004f);
        float rot2 = t * (runes ? 0.008f : 0.003f);

        float a0 = aBase * (runes ? 0.85f : 1.00f);
        float a1 = aBase * (runes ? 0.65f : 0.75f);
        float a2 = aBase * (runes ? 0.45f : 0.55f);

        // Each ring is 3 radial by 72 angular segments, 216 terrain-following quads, with alpha
        // decreasing outward.
        drawProjectedDisc(bb, matrices, world, center, y, s0, rot0, p.r, p.g, p.b, (int) (255f * a0), 3, 72);
        drawProjectedDisc(bb, matrices, world, center, y, s1, rot1, p.r, p.g, p.b, (int) (255f * a1), 3, 72);
        drawProjectedDisc(bb, matrices, world, center, y, s2, rot2, p.r, p.g, p.b, (int) (255f * a2), 3, 72);

        // subtle iris in sigil core
        float iris = 0.12f + 0.55f * charge;
        // The white iris goes only into the core pass; its alpha follows charge and is scaled by
        // alive.
        if (!runes && iris > 0.02f) {
            drawProjectedDisc(bb, matrices, world, center, y + 0.002f, radius * 0.55f, t * 0.03f, 255, 255, 255, (int) (255f * iris * alive), 2, 64);
        }
    }

    // -------------------------------
    // Beam
    // -------------------------------

    private static void drawBeamCore(class_287 bb, class_4587 matrices, class_243 center, double topY, double botY, float width, float t, float intensity, float alive, Palette p, class_243 cam) {
        // Capped at 1: the colour is written as a byte, and more would wrap round to faint.
        float a = Math.min(1f, (0.25f + 0.75f * intensity) * alive);
        // Below 1% opacity the core adds no vertices.
        if (a < 0.01f) return;

        // The texture offset wraps every 100 ticks while the v range stays 3.25 texture heights
        // long, so the pattern scrolls along the beam.
        float scroll = (t * 0.010f) % 1.0f;
        float v0 = scroll;
        float v1 = scroll + 3.25f;

        // Two planes at right angles, so the core keeps visible width from any horizontal viewing
        // angle.
        drawVerticalBillboardTex(bb, matrices, center, topY, botY, width * 0.95f, 0f, 0f, 1f, v0, v1, p.coreR, p.coreG, p.coreB, (int) (255f * a), cam);
        drawVerticalBillboardTex(bb, matrices, center, topY, botY, width * 0.95f, (float) (Math.PI / 2), 0f, 1f, v0, v1, p.coreR, p.coreG, p.coreB, (int) (255f * a), cam);
    }

    /**
     * Fakes colour fringing with three offset planes, each forcing one colour channel to 255 and
     * shifted sideways by off, plus an untinted centre plane at full glow alpha.
     */
    private static void drawBeamGlowChromatic(class_287 bb, class_4587 matrices, class_243 center, double topY, double botY, float width, float t, float intensity, float alive, Palette p, class_243 cam) {
        float a = Math.min(1f, (0.20f + 0.70f * intensity) * alive);
        if (a < 0.01f) return;

        float scroll = (t * 0.0065f) % 1.0f;
        float v0 = scroll;
        float v1 = scroll + 2.20f;

        // Fringe offset grows with intensity and width; e.g. intensity 1 and width 2 give
        // 0.09*1.65*1.35, about 0.20 blocks.
        float off = 0.090f * (0.65f + intensity) * (0.35f + (width / 2.0f));

        // R
        drawVerticalBillboardTexOffset(bb, matrices, center, topY, botY, width, 0f, 0f, 1f, v0, v1, 255, p.g, p.b, (int) (255f * a * 0.55f), cam, off, 0f);
        // G
        drawVerticalBillboardTexOffset(bb, matrices, center, topY, botY, width * 0.98f, (float) (Math.PI / 2), 0f, 1f, v0 + 0.08f, v1 + 0.08f, p.r, 255, p.b, (int) (255f * a * 0.50f), cam, 0f, off);
        // B
        drawVerticalBillboardTexOffset(bb, matrices, center, topY, botY, width * 1.02f, (float) (Math.PI / 4), 0f, 1f, v0 + 0.16f, v1 + 0.16f, p.r, p.g, 255, (int) (255f * a * 0.45f), cam, -off, 0f);

        // center
        drawVerticalBillboardTex(bb, matrices, center, topY, botY, width * 1.05f, (float) (Math.PI / 8), 0f, 1f, v0, v1, p.r, p.g, p.b, (int) (255f * a), cam);
    }

    /**
     * Three ribbons spiral up the beam, each cut into 96 straight segments; the angle advances 10π
     * over the full height, so each strand makes five turns between botY and topY.
     */
    private static void drawRailHelices(class_287 bb, class_4587 matrices, class_243 center, double topY, double botY, float radius, float t, float charge, float alive, Palette p, class_243 cam) {
        class_4587.class_4665 e = matrices.method_23760();

        int strands = 3;
        int steps = 96;
        double height = topY - botY;
        float baseA = (0.10f + 0.65f * charge) * alive;
        if (baseA < 0.01f) return;

        for (int strand = 0; strand < strands; strand++) {
            // Strands start 120 degrees apart, and each higher strand spins slightly faster, so
            // they drift relative to one another over time.
            double phase = (2.0 * Math.PI / strands) * strand;
            for (int i = 0; i < steps; i++) {
                double u0 = i / (double) steps;
                double u1 = (i + 1) / (double) steps;

                double y0 = botY + u0 * height;
                double y1 = botY + u1 * height;

                double spin = t * (0.18 + 0.08 * strand);
                double ang0 = spin + u0 * Math.PI * 10.0 + phase;
                double ang1 = spin + u1 * Math.PI * 10.0 + phase;

                double x0 = center.field_1352 + Math.cos(ang0) * radius;
                double z0 = center.field_1350 + Math.sin(ang0) * radius;

                double x1 = center.field_1352 + Math.cos(ang1) * radius;
                double z1 = center.field_1350 + Math.sin(ang1) * radius;

                class_243 mid = new class_243((x0 + x1) * 0.5, (y0 + y1) * 0.5, (z0 + z1) * 0.5);
                // Each segment is widened sideways to the horizontal direction from its midpoint
                // to the camera so the ribbon faces the viewer; a zero horizontal distance falls
                // back to the x axis so the vector can still be normalised.
                class_243 toCam = new class_243(cam.field_1352 - mid.field_1352, 0, cam.field_1350 - mid.field_1350);
                if (toCam.method_1027() < 1e-6) toCam = new class_243(1, 0, 0);
                class_243 perp = toCam.method_1029().method_1036(new class_243(0, 1, 0)).method_1029();

                // Ribbon half-width, from 0.08 to 0.13 blocks as charge rises.
                float w = 0.080f + 0.050f * charge;
                class_243 off = perp.method_1021(w);

                // Alpha is 0.65 at both ends of a strand and 1.0 halfway up.
                float fade = (float) (0.65 + 0.35 * Math.sin(u0 * Math.PI));
                int a = (int) (255f * baseA * fade);

                // The scrolling offset wraps at 1 and each segment shows exactly one texture
                // height, shifted per strand so the strands don't match.
                float vv0 = (float) ((t * 0.020 + u0 * 2.0 + strand * 0.17) % 1.0);
                float vv1 = vv0 + 1.0f;

                putTex(bb, e, x0 - off.field_1352, y0, z0 - off.field_1350, 0f, vv0, p.r, p.g, p.b, a);
                putTex(bb, e, x0 + off.field_1352, y0, z0 + off.field_1350, 1f, vv0, p.r, p.g, p.b, a);
                putTex(bb, e, x1 + off.field_1352, y1, z1 + off.field_1350, 1f, vv1, p.r, p.g, p.b, a);
                putTex(bb, e, x1 - off.field_1352, y1, z1 - off.field_1350, 0f, vv1, p.r, p.g, p.b, a);
            }
        }
    }

    /**
     * Seven layered plates rise from 6 to 48 blocks above the centre. Each is a flat rotating
     * square plus a white vertical pane that faces the camera, set a tenth of the radius toward
     * it.
     */
    private static void drawGlyphPlates(class_287 bb, class_4587 matrices, class_243 center, float radius, float t, float pull, float charge, float impact, float alive, Palette p, class_243 cam) {
        class_4587.class_4665 e = matrices.method_23760();
        // Visible mostly during pull and charge; e.g. full pull and charge before impact give
        // 0.85, and full impact cuts that to about 0.30, all times alive.
        float a = (0.05f + 0.45f * pull + 0.35f * charge) * (1f - 0.65f * impact) * alive;
        if (a < 0.01f) return;

        int layers = 7;
        for (int i = 0; i < layers; i++) {
            // k runs 0 to 1 from the lowest plate to the highest, so plates grow from 0.55 to 0.90
            // times the radius going up while alpha falls from 100% to 35%.
            float k = i / (float) (layers - 1);
            float y = (float) (center.field_1351 + 6.0 + k * 42.0);
            float s = radius * (0.55f + 0.35f * k);

            float wob = 0.060f * radius * (float) Math.sin(t * 0.10f + i * 1.7f);
            // Spin speed rises with layer index and the direction alternates between even and odd
            // layers.
            float rot = t * (0.020f + 0.010f * i) * ((i % 2 == 0) ? 1f : -1f);

            int aa = (int) (255f * a * (0.35f + 0.65f * (1f - k)));

            // The wobble moves x and z in opposite directions, so each plate sways along a
            // diagonal.
            class_243 plateCenter = center.method_1031(wob, 0, -wob);
            drawHorizontalQuad(bb, matrices, plateCenter, y, s, rot, p.r, p.g, p.b, aa);

            // The facing direction comes from the strike centre, not the wobbling plate, so all
            // panes share one orientation.
            class_243 toCam = new class_243(cam.field_1352 - center.field_1352, 0, cam.field_1350 - center.field_1350);
            if (toCam.method_1027() < 1e-6) toCam = new class_243(1, 0, 0);
            class_243 dir = toCam.method_1029();
            class_243 planePos = plateCenter.method_1019(dir.method_1021(0.10 * radius));

            // Pane half-width narrows upward; e.g. radius 10 gives 0.65*0.40*10=2.6 at the bottom
            // layer and 0.65*0.18*10, about 1.17, at the top.
            float paneW = 0.65f * (0.18f + 0.22f * (1f - k)) * radius;
            float paneH = 2.8f + 1.2f * (1f - k);

            float u0 = 0f, u1 = 1f;
            float v0 = (t * 0.010f + i * 0.13f) % 1.0f;
            float v1 = v0 + 1.0f;

            class_243 perp = dir.method_1036(new class_243(0, 1, 0)).method_1029();
            class_243 off = perp.method_1021(paneW);

            // Panes are untinted, with the top edge at 45% of the layer alpha and the bottom at
            // 15%, so they fade downward.
            putTex(bb, e, planePos.field_1352 - off.field_1352, y + paneH, planePos.field_1350 - off.field_1350, u0, v0, 255, 255, 255, (int) (aa * 0.45f));
            putTex(bb, e, planePos.field_1352 + off.field_1352, y + paneH, planePos.field_1350 + off.field_1350, u1, v0, 255, 255, 255, (int) (aa * 0.45f));
            putTex(bb, e, planePos.field_1352 + off.field_1352, y - paneH, planePos.field_1350 + off.field_1350, u1, v1, 255, 255, 255, (int) (aa * 0.15f));
            putTex(bb, e, planePos.field_1352 - off.field_1352, y - paneH, planePos.field_1350 - off.field_1350, u0, v1, 255, 255, 255, (int) (aa * 0.15f));
        }
    }

    /**
     * Two terrain-following rings: a white band from 0.78 to 1.0 of the radius and a
     * palette-tinted band from 0.70 to 0.92 at 65% alpha, turning the other way and 15% faster.
     */
    private static void drawShockwave(class_287 bb, class_4587 matrices, class_638 world, class_243 center, float radius, float y, float t, float alpha, Palette p) {
        if (alpha < 0.01f) return;

        float rot = t * 0.060f;
        int a = (int) (255f * alpha);

        drawProjectedAnnulus(bb, matrices, world, center, y, radius, radius * 0.78f, rot, 255, 255, 255, a, 84);
        drawProjectedAnnulus(bb, matrices, world, center, y + 0.02f, radius * 0.92f, radius * 0.70f, -rot * 1.15f, p.r, p.g, p.b, (int) (a * 0.65f), 84);
    }

    /**
     * Ring of 2 radial by angularSeg quads whose corners take the terrain height; texture
     * coordinates map the outer radius onto the 0–1 square, so the texture lines up across both
     * radial bands.
     */
    private static void drawProjectedAnnulus(class_287 bb, class_4587 matrices, class_638 world, class_243 center, float baseY, float outerR, float innerR, float rot, int r, int g, int b, int a, int angularSeg) {
        if (a <= 0) return;
        // Keeps the inner edge from passing the outer one, which would turn the band inside out.
        innerR = Math.min(innerR, outerR);

        int radialSeg = 2;
        class_4587.class_4665 e = matrices.method_23760();
        for (int j = 0; j < radialSeg; j++) {
            float rr0 = class_3532.method_16439(j / (float) radialSeg, innerR, outerR);
            float rr1 = class_3532.method_16439((j + 1) / (float) radialSeg, innerR, outerR);
            for (int i = 0; i < angularSeg; i++) {
                float a0 = (float) (2.0 * Math.PI * i / angularSeg) + rot;
                float a1 = (float) (2.0 * Math.PI * (i + 1) / angularSeg) + rot;
                addProjectedQuad(bb, e, world, center, baseY, outerR, rr0, rr1, a0, a1, r, g, b, a);
            }
        }

        // Wall quads where the terrain height steps between inner and outer edge
        float wallThreshold = 0.85f;
        int wallA = (int) (a * 0.62f);
        if (wallA <= 0) return;

        // Floor on the texture-mapping radius so a zero outer radius does not divide by zero.
        float mapRadius = Math.max(0.001f, outerR);
        for (int i = 0; i < angularSeg; i++) {
            float ang0 = (float) (2.0 * Math.PI * i / angularSeg) + rot;
            float ang1 = (float) (2.0 * Math.PI * (i + 1) / angularSeg) + rot;

            double x0i = center.field_1352 + Math.cos(ang0) * innerR;
            double z0i = center.field_1350 + Math.sin(ang0) * innerR;
            double x0o = center.field_1352 + Math.cos(ang0) * outerR;
            double z0o = center.field_1350 + Math.sin(ang0) * outerR;

            double x1i = center.field_1352 + Math.cos(ang1) * innerR;
            double z1i = center.field_1350 + Math.sin(ang1) * innerR;
            double x1o = center.field_1352 + Math.cos(ang1) * outerR;
            double z1o = center.field_1350 + Math.sin(ang1) * outerR;

            float yi0 = surfaceY(world, x0i, z0i, baseY);
            float yo0 = surfaceY(world, x0o, z0o, baseY);
            float yi1 = surfaceY(world, x1i, z1i, baseY);
            float yo1 = surfaceY(world, x1o, z1o, baseY);

            float d0 = yo0 - yi0;
            float d1 = yo1 - yi1;
            if (Math.abs(d0) > wallThreshold || Math.abs(d1) > wallThreshold) {
                float u0i = 0.5f + (float) ((x0i - center.field_1352) / (2.0 * mapRadius));
                float v0i = 0.5f + (float) ((z0i - center.field_1350) / (2.0 * mapRadius));
                float u0o = 0.5f + (float) ((x0o - center.field_1352) / (2.0 * mapRadius));
                float v0o = 0.5f + (float) ((z0o - center.field_1350) / (2.0 * mapRadius));
                float u1i = 0.5f + (float) ((x1i - center.field_1352) / (2.0 * mapRadius));
                float v1i = 0.5f + (float) ((z1i - center.field_1350) / (2.0 * mapRadius));
                float u1o = 0.5f + (float) ((x1o - center.field_1352) / (2.0 * mapRadius));
                float v1o = 0.5f + (float) ((z1o - center.field_1350) / (2.0 * mapRadius));

                bb.method_22918(e.method_23761(), (float) x0i, yi0, (float) z0i).method_1336(r, g, b, wallA).method_22913(u0i, v0i).method_1344();
                bb.method_22918(e.method_23761(), (float) x1i, yi1, (float) z1i).method_1336(r, g, b, wallA).method_22913(u1i, v1i).method_1344();
                bb.method_22918(e.method_23761(), (float) x1o, yo1, (float) z1o).method_1336(r, g, b, wallA).method_22913(u1o, v1o).method_1344();
                bb.method_22918(e.method_23761(), (float) x0o, yo0, (float) z0o).method_1336(r, g, b, wallA).method_22913(u0o, v0o).method_1344();
            }
        }
    }

    /**
     * Solid disc split into radialSeg rings from the centre out; the innermost ring starts at
     * radius 0, so its quads narrow to a point at the centre.
     */
    private static void drawProjectedDisc(class_287 bb, class_4587 matrices, class_638 world, class_243 center, float baseY, float radius, float rot, int r, int g, int b, int a, int radialSeg, int angularSeg) {
        if (a <= 0) return;
        class_4587.class_4665 e = matrices.method_23760();
        for (int j = 0; j < radialSeg; j++) {
            float rr0 = radius * (j / (float) radialSeg);
            float rr1 = radius * ((j + 1) / (float) radialSeg);
            for (int i = 0; i < angularSeg; i++) {
                float a0 = (float) (2.0 * Math.PI * i / angularSeg) + rot;
                float a1 = (float) (2.0 * Math.PI * (i + 1) / angularSeg) + rot;
                addProjectedQuad(bb, e, world, center, baseY, radius, rr0, rr1, a0, a1, r, g, b, a);
            }
        }
    }

    /**
     * Writes one annular-sector quad with corners inner-at-ang0, inner-at-ang1, outer-at-ang1,
     * outer-at-ang0, each lifted to its own terrain height. The texture is projected from above: a
     * point mapRadius east of centre gets u=1, v=0.5, and the centre gets 0.5, 0.5.
     */
    private static void addProjectedQuad(class_287 bb, class_4587.class_4665 e, class_638 world, class_243 center, float baseY, float mapRadius, float r0, float r1, float ang0, float ang1, int r, int g, int b, int a) {
        double x00 = center.field_1352 + Math.cos(ang0) * r0;
        double z00 = center.field_1350 + Math.sin(ang0) * r0;
        double x10 = center.field_1352 + Math.cos(ang0) * r1;
        double z10 = center.field_1350 + Math.sin(ang0) * r1;

        double x01 = center.field_1352 + Math.cos(ang1) * r0;
        double z01 = center.field_1350 + Math.sin(ang1) * r0;
        double x11 = center.field_1352 + Math.cos(ang1) * r1;
        double z11 = center.field_1350 + Math.sin(ang1) * r1;

        float y00 = surfaceY(world, x00, z00, baseY);
        float y10 = surfaceY(world, x10, z10, baseY);
        float y01 = surfaceY(world, x01, z01, baseY);
        float y11 = surfaceY(world, x11, z11, baseY);

        float u00 = 0.5f + (float) ((x00 - center.field_1352) / (2.0 * Math.max(0.001, mapRadius)));
        float v00 = 0.5f + (float) ((z00 - center.field_1350) / (2.0 * Math.max(0.001, mapRadius)));
        float u10 = 0.5f + (float) ((x10 - center.field_1352) / (2.0 * Math.max(0.001, mapRadius)));
        float v10 = 0.5f + (float) ((z10 - center.field_1350) / (2.0 * Math.max(0.001, mapRadius)));
        float u01 = 0.5f + (float) ((x01 - center.field_1352) / (2.0 * Math.max(0.001, mapRadius)));
        float v01 = 0.5f + (float) ((z01 - center.field_1350) / (2.0 * Math.max(0.001, mapRadius)));
        float u11 = 0.5f + (float) ((x11 - center.field_1352) / (2.0 * Math.max(0.001, mapRadius)));
        float v11 = 0.5f + (float) ((z11 - center.field_1350) / (2.0 * Math.max(0.001, mapRadius)));

        bb.method_22918(e.method_23761(), (float) x00, y00, (float) z00).method_1336(r, g, b, a).method_22913(u00, v00).method_1344();
        bb.method_22918(e.method_23761(), (float) x01, y01, (float) z01).method_1336(r, g, b, a).method_22913(u01, v01).method_1344();
        bb.method_22918(e.method_23761(), (float) x11, y11, (float) z11).method_1336(r, g, b, a).method_22913(u11, v11).method_1344();
        bb.method_22918(e.method_23761(), (float) x10, y10, (float) z10).method_1336(r, g, b, a).method_22913(u10, v10).method_1344();
    }

    /**
     * Takes the tallest of the four columns around the point, so the vertex does not sink into a
     * higher neighbouring block. The small lift keeps it above the surface it lies on.
     */
    private static float surfaceY(class_638 world, double x, double z, float fallbackY) {
        int ix = class_3532.method_15357(x);
        int iz = class_3532.method_15357(z);

        int y00 = world.method_8624(class_2902.class_2903.field_13202, ix, iz);
        int y10 = world.method_8624(class_2902.class_2903.field_13202, ix + 1, iz);
        int y01 = world.method_8624(class_2902.class_2903.field_13202, ix, iz + 1);
        int y11 = world.method_8624(class_2902.class_2903.field_13202, ix + 1, iz + 1);
        int topY = Math.max(Math.max(y00, y10), Math.max(y01, y11));

        // If even the tallest column is within one block of the world's lowest height, the
        // caller's fallback height is used instead.
        if (topY <= world.method_31607() + 1) return fallbackY;
        return topY + 0.035f;
    }

    /**
     * Flat square of half-size size at height y, rotated by rot about the vertical axis through
     * center and textured with the full 0–1 range.
     */
    private static void drawHorizontalQuad(class_287 bb, class_4587 matrices, class_243 center, float y, float size, float rot, int r, int g, int b, int a) {
        class_4587.class_4665 e = matrices.method_23760();

        float c = class_3532.method_15362(rot);
        float s = class_3532.method_15374(rot);

        float x0 = -size, z0 = -size;
        float x1 = size, z1 = -size;
        float x2 = size, z2 = size;
        float x3 = -size, z3 = size;

        float rx0 = x0 * c - z0 * s;
        float rz0 = x0 * s + z0 * c;
        float rx1 = x1 * c - z1 * s;
        float rz1 = x1 * s + z1 * c;
        float rx2 = x2 * c - z2 * s;
        float rz2 = x2 * s + z2 * c;
        float rx3 = x3 * c - z3 * s;
        float rz3 = x3 * s + z3 * c;

        putTex(bb, e, center.field_1352 + rx0, y, center.field_1350 + rz0, 0f, 0f, r, g, b, a);
        putTex(bb, e, center.field_1352 + rx1, y, center.field_1350 + rz1, 1f, 0f, r, g, b, a);
        putTex(bb, e, center.field_1352 + rx2, y, center.field_1350 + rz2, 1f, 1f, r, g, b, a);
        putTex(bb, e, center.field_1352 + rx3, y, center.field_1350 + rz3, 0f, 1f, r, g, b, a);
    }

    private static void drawVerticalBillboardTex(class_287 bb, class_4587 matrices, class_243 center, double topY, double botY, float width, float yawOffset, float u0, float u1, float v0, float v1, int r, int g, int b, int a, class_243 cam) {
        drawVerticalBillboardTexOffset(bb, matrices, center, topY, botY, width, yawOffset, u0, u1, v0, v1, r, g, b, a, cam, 0f, 0f);
    }

    /**
     * Vertical plane from botY to topY through center shifted by offX/offZ, turned sideways to the
     * camera and then yawed by yawOffset; its full width is twice width. The top vertices get
     * alpha 0, so every beam layer fades out toward its top.
     */
    private static void drawVerticalBillboardTexOffset(class_287 bb, class_4587 matrices, class_243 center, double topY, double botY, float width, float yawOffset, float u0, float u1, float v0, float v1, int r, int g, int b, int a, class_243 cam, float offX, float offZ) {
        // The facing direction uses the unshifted centre, so shifted planes stay parallel to the
        // unshifted one.
        class_243 toCam = new class_243(cam.field_1352 - center.field_1352, 0, cam.field_1350 - center.field_1350);
        if (toCam.method_1027() < 1e-6) toCam = new class_243(1, 0, 0);

        class_243 dir = toCam.method_1029();
        class_243 perp = dir.method_1036(new class_243(0, 1, 0)).method_1029();

        float c = class_3532.method_15362(yawOffset);
        float s = class_3532.method_15374(yawOffset);
        class_243 perpR = new class_243(perp.field_1352 * c - perp.field_1350 * s, 0, perp.field_1352 * s + perp.field_1350 * c);

        class_243 off = perpR.method_1021(width);

        class_4587.class_4665 e = matrices.method_23760();
        double cx = center.field_1352 + offX;
        double cz = center.field_1350 + offZ;

        putTex(bb, e, cx - off.field_1352, topY, cz - off.field_1350, u0, v0, r, g, b, 0);
        putTex(bb, e, cx + off.field_1352, topY, cz + off.field_1350, u1, v0, r, g, b, 0);
        putTex(bb, e, cx + off.field_1352, botY, cz + off.field_1350, u1, v1, r, g, b, a);
        putTex(bb, e, cx - off.field_1352, botY, cz - off.field_1350, u0, v1, r, g, b, a);
    }

    /**
     * Writes one vertex: position transformed by the current pose matrix, then colour, then
     * texture coordinate, then ends the vertex; the helpers above write every vertex through this
     * same call sequence.
     */
    private static void putTex(class_287 bb, class_4587.class_4665 e, double x, double y, double z, float u, float v, int r, int g, int b, int a) {
        bb.method_22918(e.method_23761(), (float) x, (float) y, (float) z)
                .method_1336(r, g, b, a)
                .method_22913(u, v)
                .method_1344();
    }

    /**
     * r, g, b tint the sigils, glow, helices, plates and inner shockwave; the core values tint
     * only the beam core.
     */
    private record Palette(int r, int g, int b, int coreR, int coreG, int coreB) {
        /**
         * Modes 0 and 1 each have their own colours; every other value, including negatives,
         * shares the last palette.
         */
        static Palette forMode(int mode) {
            if (mode == 0) {
                return new Palette(130, 210, 255, 235, 250, 255);
            } else if (mode == 1) {
                return new Palette(255, 175, 95, 255, 245, 220);
            } else {
                return new Palette(255, 90, 170, 255, 235, 245);
            }
        }
    }
}
