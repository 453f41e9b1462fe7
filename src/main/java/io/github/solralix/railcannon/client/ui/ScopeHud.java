/*
 * Draws a sci-fi scope overlay each frame while ClientTargeting reports aiming: a full-screen base
 * texture, rotating tinted ring, glyph and reticle layers with parallax and sine-driven breathing,
 * lock brackets, and a clipped moving scanline, followed by text readouts and power and cooldown
 * bars. render is the only entry point, and it runs the helpers in a fixed order over shared
 * RenderSystem state. The additive blend must be set before the ring layers and the default blend
 * restored before the text and panels. drawRotScaled resets the shader color to white after each
 * textured layer, so fills and text drawn later are not tinted.
 */
package io.github.solralix.railcannon.client.ui;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import io.github.solralix.railcannon.ModItems;
import io.github.solralix.railcannon.SolralixRailcannon;
import io.github.solralix.railcannon.client.ClientTargeting;

import net.minecraft.class_1796;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

public final class ScopeHud {
    /**
     * Texture identifiers resolved through SolralixRailcannon.id; the base is stretched over the
     * whole screen, and the others over a square of the size computed in render.
     */
    private static final class_2960 SCOPE_BASE = SolralixRailcannon.id("textures/gui/scope.png");
    private static final class_2960 RING_OUTER = SolralixRailcannon.id("textures/gui/scope_ring_outer.png");
    private static final class_2960 RING_INNER = SolralixRailcannon.id("textures/gui/scope_ring_inner.png");
    private static final class_2960 GLYPHS = SolralixRailcannon.id("textures/gui/scope_glyphs.png");
    private static final class_2960 RETICLE = SolralixRailcannon.id("textures/gui/scope_reticle.png");

    private ScopeHud() {}

    public static void render(class_332 ctx, float tickDelta) {
        class_310 client = class_310.method_1551();
        // The world and player fields are read later for the animation clock and cooldowns, so
        // nothing is drawn unless both exist and the player is aiming.
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (!ClientTargeting.isAiming()) return;

        int w = ctx.method_51421();
        int h = ctx.method_51443();
        // Integer division floors an odd size, so a width of 427 gives cx 213.
        int cx = w / 2;
        int cy = h / 2;

        // Adding the partial tick to the value from method_8510 makes every sine below advance
        // smoothly between ticks.
        float t = client.field_1687.method_8510() + tickDelta;

        // ---- Base scope overlay ----
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Drawn with the default blend and a white shader color, before the additive blend below
        // takes effect.
        ctx.method_25290(SCOPE_BASE, 0, 0, 0f, 0f, w, h, w, h);

        // ---- Ring layers with additive-ish blend ----
        RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE);

        // Every layer scales from the shorter screen side so it stays square; at 480x270, size 270
        // gives ring 248, inner 178, glyph 210 and reticle 151.
        int size = Math.min(w, h);
        int ringSize = (int) (size * 0.92f);

        int innerSize = (int) (size * 0.66f);
        int glyphSize = (int) (size * 0.78f);
        int retSize = (int) (size * 0.56f);

        // Parallax (subtle)
        float px = ClientTargeting.getParallaxX();
        float py = ClientTargeting.getParallaxY();
        // Far layers shift twice as far as near ones, and the casts truncate toward zero; parallax
        // 0.5 gives 4 and 2. The glyph layer subtracts the near offset, so it moves against the
        // inner ring.
        int oxFar = (int) (px * 8f);
        int oyFar = (int) (py * 8f);
        int oxNear = (int) (px * 4f);
        int oyNear = (int) (py * 4f);

        // Breath/pulse animation factors
        float pulse = 0.55f + 0.45f * (0.5f + 0.5f * class_3532.method_15374(t * 0.10f)); // 0.55..1
        float breathe = 0.65f + 0.35f * (0.5f + 0.5f * class_3532.method_15374(t * 0.04f + 1.7f)); // 0.65..1

        // Outer ring slow
        drawRot(ctx, RING_OUTER, cx + oxFar, cy + oyFar, ringSize, t * 0.0022f, 0xBFD7FF, 0.55f * breathe);
        // Inner ring medium
        drawRot(ctx, RING_INNER, cx + oxNear, cy + oyNear, innerSize, -t * 0.0036f, 0xCFE6FF, 0.62f * breathe);
        // Writing-ish glow a bit faster
        drawRot(ctx, GLYPHS, cx - oxNear, cy - oyNear, glyphSize, t * 0.0068f, 0xEAF2FF, 0.26f * breathe);

        // Reticle (with lock snap)
        boolean locked = ClientTargeting.hasLock();
        // Over pulse 0.55..1, retScale spans 0.975..1.02.
        float retA = locked ? 0.95f : 0.80f;
        float retScale = 0.92f + 0.10f * pulse;
        // The reticle moves by half the near parallax, which puts it between the rings in apparent
        // depth.
        drawReticleChromatic(ctx, cx + (oxNear / 2), cy + (oyNear / 2), retSize, t * 0.0015f, retA, retScale);

        if (locked) {
            float glow = 0.5f + 0.5f * class_3532.method_15374(t * 0.18f);
            // glow maps alpha into 110..215, packed into the top byte over a fixed RGB; glow 0.5
            // gives 162.
            int alphaByte = (int) (110 + 105 * glow);
            int col = (alphaByte << 24) | 0x00EAF2FF;
            // Lock brackets around center
            int lockLen = (int) (retSize * 0.32f);
            int gap = (int) (retSize * 0.22f);
            drawLockBrackets(ctx, cx, cy, gap, lockLen, col);
        }

        // Scanline (moves along Y; subtle, constrained to ring)
        drawScanline(ctx, client, cx, cy, ringSize, t);

        // Restore normal blend for text/panels
        RenderSystem.defaultBlendFunc();

        // ---- HUD readouts ----
        int pad = 10;

        // Only 0 and 1 are named; any other mode value shows the annihilation label.
        class_2561 modeText = switch (ClientTargeting.getMode()) {
            case 0 -> class_2561.method_43471("text.solralix_railcannon.mode.lance");
            case 1 -> class_2561.method_43471("text.solralix_railcannon.mode.crater");
            default -> class_2561.method_43471("text.solralix_railcannon.mode.annihilation");
        };

        float r = ClientTargeting.getRadius();
        // The status line depends on the hit result, not on hasLock, so it can read lock while the
        // brackets are hidden.
        boolean hasTarget = ClientTargeting.getHitResult() != null
                && ClientTargeting.getHitResult().method_17783() != class_239.class_240.field_1333;

        class_2561 statusText = hasTarget
                ? class_2561.method_43471("text.solralix_railcannon.scope.lock")
                : class_2561.method_43471("text.solralix_railcannon.scope.scan");

        int cTitle = 0xDDEBFF;
        int cInfo = 0xBFD7FF;

        ctx.method_51439(client.field_1772, class_2561.method_43471("text.solralix_railcannon.scope.link"), pad, pad, cTitle, false);
        ctx.method_51439(client.field_1772, class_2561.method_43469("text.solralix_railcannon.scope.status", statusText), pad, pad + 12, cInfo, false);
        ctx.method_51439(client.field_1772, class_2561.method_43469("text.solralix_railcannon.scope.mode_line", modeText), pad, pad + 24, cInfo, false);
        // Formatting with %.0f rounds the radius, so 12.6 shows as 13.
        ctx.method_51439(client.field_1772, class_2561.method_43469("text.solralix_railcannon.scope.radius_line", String.format("%.0f", r)), pad, pad + 36, cInfo, false);

        // ---- Bottom readout panel ----
        int panelW = 220;
        int panelH = 44;
        int px0 = pad;
        // The panel is anchored to the bottom-left corner, inset by pad.
        int py0 = h - pad - panelH;

        // The high byte of each color is its alpha: a faint dark backdrop, a light top edge and a
        // darker bottom edge.
        ctx.method_25294(px0, py0, px0 + panelW, py0 + panelH, 0x26000000);
        ctx.method_25294(px0, py0, px0 + panelW, py0 + 1, 0x40BFD7FF);
        ctx.method_25294(px0, py0 + panelH - 1, px0 + panelW, py0 + panelH, 0x30000000);

        // Power is the radius as a fraction of 32, clamped, so radius 16 fills half the bar and 32
        // or more fills all of it.
        float energy = class_3532.method_15363(r / 32.0f, 0f, 1f);
        int barW = panelW - 20;
        int barH = 6;
        int bx = px0 + 10;
        int by = py0 + 18;

        drawBar(ctx, bx, by, barW, barH, energy, 0x302E3A44, 0xD0BFD7FF);
        ctx.method_51439(client.field_1772, class_2561.method_43471("text.solralix_railcannon.scope.power"), bx, py0 + 6, 0xA9BFD7FF, false);

        class_1796 cooldowns = client.field_1724.method_7357();
        boolean cooling = cooldowns.method_7904(ModItems.RAILCANNON);
        // The cooldown progress is queried only while cooling; ready inverts it, so the bar fills
        // as the cooldown runs out and is full when idle.
        float prog = cooling ? cooldowns.method_7905(ModItems.RAILCANNON, tickDelta) : 0f;
        float ready = 1f - prog;

        int by2 = py0 + 32;
        drawBar(ctx, bx, by2, barW, 5, ready, 0x302E3A44, 0xD0EAF2FF);

        class_2561 cdLabel = cooling
                ? class_2561.method_43471("text.solralix_railcannon.scope.cooldown")
                : class_2561.method_43471("text.solralix_railcannon.scope.ready");
        // The label sits 10 units above the bar and turns green when ready.
        ctx.method_51439(client.field_1772, cdLabel, bx, by2 - 10, cooling ? 0xBFD7FF : 0xB6FFB6, false);

        // Center dot
        ctx.method_25294(cx - 1, cy - 1, cx + 1, cy + 1, 0xD0FFFFFF);

        // The shader color is left white for whatever draws after the HUD.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * Four passes of the same rotated, scaled reticle: a white base plus three tinted copies
     * nudged along X or Y at lower alpha, which gives a colour-fringe edge.
     */
    private static void drawReticleChromatic(class_332 ctx, int cx, int cy, int size, float rot, float alpha, float scale) {
        // Base
        drawRotScaled(ctx, RETICLE, cx, cy, size, rot, 0xFFFFFF, alpha, scale);

        // Signed channel offsets (tiny).
        int off = Math.max(1, size / 260); // small at most UI scales

        // Cool-tinted copy shifted slightly to +X
        drawRotScaled(ctx, RETICLE, cx + off, cy, size, rot, 0xA9D7FF, alpha * 0.35f, scale);
        // Pink-tinted copy shifted slightly to -X
        drawRotScaled(ctx, RETICLE, cx - off, cy, size, rot, 0xFFD7FF, alpha * 0.25f, scale);
        // Green-ish shifted down
        drawRotScaled(ctx, RETICLE, cx, cy + off, size, rot, 0xD7FFEA, alpha * 0.20f, scale);
    }

    /**
     * Draws a soft horizontal band that sweeps up and down, clipped by scissor to the ring's
     * bounding square.
     */
    private static void drawScanline(class_332 ctx, class_310 client, int cx, int cy, int ringSize, float t) {
        // Enable scissor so the scanline can't draw outside the scope ring's bounding square
        double guiScale = client.method_22683().method_4495();
        int left = cx - ringSize / 2;
        int top = cy - ringSize / 2;
        // Scissor works in framebuffer pixels measured from the bottom, so GUI units are
        // multiplied by guiScale and Y is taken from the square's bottom edge; at scale 2, height
        // 270, top 11 and ring 248, scY is 22.
        int scX = (int) Math.round(left * guiScale);
        int scY = (int) Math.round((client.method_22683().method_4502() - (top + ringSize)) * guiScale);
        int scW = (int) Math.round(ringSize * guiScale);
        int scH = (int) Math.round(ringSize * guiScale);

        RenderSystem.enableScissor(scX, scY, scW, scH);

        // Animate scanline Y within ring
        float scanY = (class_3532.method_15374(t * 0.045f) * 0.42f + class_3532.method_15374(t * 0.017f + 2.1f) * 0.18f) * (ringSize * 0.38f);

        // Draw as a soft band
        int bandH = Math.max(16, (int) (ringSize * 0.08f));
        int x = left;
        int y = (int) (cy + scanY - bandH / 2f);

        // Simple gradient by drawing faint rows
        float baseA = 0.08f + 0.14f * (0.5f + 0.5f * class_3532.method_15374(t * 0.09f + 0.6f));
        for (int i = 0; i < bandH; i++) {
            // Row alpha is baseA times (1 - |u|) squared; with bandH 19, row 0 has u -1 and is
            // fully transparent, and row 9 reaches about 0.9 of baseA.
            float u = (i - bandH / 2f) / (bandH / 2f); // -1..1
            float g = 1.0f - Math.abs(u);
            g = g * g; // tighter center
            float a = baseA * g;
            int ai = (int) (a * 255f);
            int col = (ai << 24) | 0x00EAF2FF;
            ctx.method_25294(x, y + i, x + ringSize, y + i + 1, col);
        }

        // A slightly brighter center line
        int hy = y + bandH / 2;
        // Fixed-alpha lines at the band centre and 3 rows below it, drawn over the gradient.
        ctx.method_25294(x, hy, x + ringSize, hy + 1, 0x40FFFFFF);
        ctx.method_25294(x, hy + 3, x + ringSize, hy + 4, 0x20BFD7FF);

        // Leaving the scissor on would clip the readouts drawn afterwards.
        RenderSystem.disableScissor();
    }

    private static void drawRot(class_332 ctx, class_2960 tex, int cx, int cy, int size, float rot, int tint, float alpha) {
        drawRotScaled(ctx, tex, cx, cy, size, rot, tint, alpha, 1f);
    }

    private static void drawRotScaled(class_332 ctx, class_2960 tex, int cx, int cy, int size, float rot, int tint, float alpha, float scale) {
        // Nearly invisible layers are skipped before any shader state is changed.
        if (alpha <= 0.001f) return;

        // Convert RGB tint -> [0..1] floats
        float tr = ((tint >> 16) & 0xFF) / 255f;
        float tg = ((tint >> 8) & 0xFF) / 255f;
        float tb = (tint & 0xFF) / 255f;

        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, tex);
        RenderSystem.setShaderColor(tr, tg, tb, alpha);

        class_4587 matrices = ctx.method_51448();

        // The steps run as translate to centre, rotate, scale, then shift back by half the size,
        // so the square turns and scales about (cx, cy); the matching pop keeps later draws free
        // of the transform.
        matrices.method_22903();
        matrices.method_46416(cx, cy, 0f);
        matrices.method_22907(class_7833.field_40718.rotation(rot));
        matrices.method_22905(scale, scale, 1f);
        matrices.method_46416(-size / 2f, -size / 2f, 0f);

        // drawTexture expects (0,0) at top-left; rotation is applied by matrices. The whole
        // texture is stretched over size x size.
        ctx.method_25290(tex, 0, 0, 0f, 0f, size, size, size, size);

        matrices.method_22909();
        // The tint would otherwise colour every later fill and text.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * Each corner of a square with half-width gap gets two 2-unit-thick bars of length len that
     * meet at that corner.
     */
    private static void drawLockBrackets(class_332 ctx, int cx, int cy, int gap, int len, int col) {
        // Simple corner brackets
        int x0 = cx - gap, x1 = cx + gap;
        int y0 = cy - gap, y1 = cy + gap;

        // Top-left
        ctx.method_25294(x0 - len, y0 - 2, x0, y0, col);
        ctx.method_25294(x0 - 2, y0 - len, x0, y0, col);

        // Top-right
        ctx.method_25294(x1, y0 - 2, x1 + len, y0, col);
        ctx.method_25294(x1, y0 - len, x1 + 2, y0, col);

        // Bottom-right
        ctx.method_25294(x1, y1, x1 + len, y1 + 2, col);
        ctx.method_25294(x1, y1, x1 + 2, y1 + len, col);

        // Bottom-left
        ctx.method_25294(x0 - len, y1, x0, y1 + 2, col);
        ctx.method_25294(x0 - 2, y1, x0, y1 + len, col);
    }

    private static void drawBar(class_332 ctx, int x, int y, int w, int h, float fill, int bg, int fg) {
        // Fill is clamped, and the filled width truncates: w 200 at fill 0.999 gives 199, and fill
        // 0 draws only the track and its edges.
        fill = class_3532.method_15363(fill, 0f, 1f);
        ctx.method_25294(x, y, x + w, y + h, bg);

        int fw = (int) (w * fill);
        if (fw > 0) {
            ctx.method_25294(x, y, x + fw, y + h, fg);
            ctx.method_25294(x, y, x + fw, y + 1, 0x35FFFFFF);
        }

        // The edge shading is drawn last, so it darkens the filled part as well.
        ctx.method_25294(x, y, x + w, y + 1, 0x22000000);
        ctx.method_25294(x, y + h - 1, x + w, y + h, 0x22000000);
    }
}
