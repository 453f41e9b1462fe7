/*
 * Drives the mod end to end as a player would, through Session: each test starts one or more fresh
 * games, types commands such as give, use, tick, look, scroll, attack, hud and frame, and checks
 * the text the game printed back. Session.fire aims at the fixed target block 31 63 0 and shoots
 * in a chosen mode. SERVER_SHOT is the sound line that appears only once the server has taken the
 * shot. Most checks match exact strings or substrings, so the wording of the game's output is part
 * of what is tested. The HUD test also reads back a PNG that the game wrote to a JUnit temp
 * directory.
 */
package io.github.solralix.railcannon;

import static io.github.solralix.railcannon.Session.GIVE;
import static io.github.solralix.railcannon.Session.SERVER_SHOT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the mod, each through a fresh game started by the launcher. */
class JobsTest {

    @Test
    void itemIsRegisteredInItsGroupWithItsTooltip() throws Exception {
        Session s = new Session();
        // The one group lists its id, its display name, its icon item and, in brackets, its only
        // entry.
        assertEquals("group solralix_railcannon:group \"Solralix Railcannon\" icon solralix_railcannon:railcannon: [solralix_railcannon:railcannon]\n",
                s.run("groups"));
        // give answers an id it does not know with this line, here a vanilla one.
        assertEquals("unknown item: minecraft:stick\n", s.run("give minecraft:stick"));
        s.run(GIVE);
        // The tooltip is the name line followed by one indented line that lists the four controls.
        assertEquals("Railcannon\n  ПКМ: прицеливание | ЛКМ: выстрел | Скролл: радиус | Shift+скролл: режим\n", s.run("tooltip"));
    }

    @Test
    void usingTheRailcannonAimsWithTheSmoothCamera() throws Exception {
        // The constructor runs these commands; the tick lets the started use show in the status.
        Session s = new Session(GIVE, "use", "tick");
        assertTrue(s.run("status").contains("using: yes, smooth camera: on"));
        // Releasing and then ticking turns both the use and the smooth camera back off.
        assertTrue(s.run("release", "tick", "status").contains("using: no, smooth camera: off"));
        // With nothing given the hand is empty, so using it leaves the camera as it was.
        Session empty = new Session("use", "tick");
        assertTrue(empty.run("status").contains("smooth camera: off"));
    }

    @Test
    void scopeHudIsDrawnWhileAiming(@TempDir Path dir) throws Exception {
        Session s = new Session(GIVE);
        assertEquals("hud: nothing drawn\n", s.run("hud"));
        String hud = s.run("use", "tick", "hud " + dir.resolve("scope.png"));
        // These are the defaults before any scroll: mode Lance, radius 16, and status SCAN while
        // no block is locked.
        for (String text : new String[] {"10,10: Orbital link", "10,22: Status: SCAN", "10,34: Mode: Lance", "10,46: Radius: 16", "20,222: Power", "20,238: Ready"}) {
            assertTrue(hud.contains("text " + text), text);
        }
        // This is the count of fill calls while unlocked; the locked HUD in the shot test expects
        // 43.
        assertTrue(hud.contains("fills: 35"));
        assertTrue(hud.contains("scope_reticle.png=4"));
        assertFalse(hud.contains("missing texture"));
        assertFalse(hud.contains("drawn in part"), "rings, glyphs and reticle whole");
        // Reads the centre pixel back from the saved image and requires its red channel, (rgb >>
        // 16) & 0xFF, to be above 0xC0.
        int centreDot = ImageIO.read(dir.resolve("scope.png").toFile()).getRGB(239, 134);
        assertTrue((centreDot >> 16 & 0xFF) > 0xC0, "not tinted by the last reticle copy");
    }

    @Test
    void wheelSetsRadiusAndSneakWheelSetsModeWhileAiming() throws Exception {
        Session s = new Session(GIVE, "use", "tick");
        // While aiming, the wheel prints nothing. Two plain notches take the radius from 16 to 18,
        // and one sneaking notch moves the mode from Lance to Crater.
        assertEquals("", s.run("scroll 1", "scroll 1", "sneak on", "scroll 1", "sneak off"));
        String hud = s.run("hud");
        assertTrue(hud.contains("Radius: 18"));
        assertTrue(hud.contains("Mode: Crater"));
        // Once released, the wheel is passed on. The regex drops the time lines that tick prints.
        assertEquals("mouse wheel 1.0 goes to the game\n", s.run("release", "tick", "scroll 1").replaceAll("time \\d+\n", ""));
    }

    @Test
    void shotGoesToTheServerThenCoolsDown() throws Exception {
        Session s = new Session();
        String shot = s.fire(0);
        assertTrue(shot.contains("[action bar] Strike sent"));
        assertTrue(shot.contains(SERVER_SHOT));
        // The cooldown counts down with ticks. Five ticks later attack still reaches no server;
        // after 100 more it does.
        assertTrue(s.run("status").contains("cooldown: 99 ticks"));
        String hud = s.run("hud");
        assertTrue(hud.contains("Status: LOCK"));
        assertTrue(hud.contains("fills: 43"), "8 more than unlocked: the lock brackets");
        assertTrue(hud.contains("Cooldown"));
        assertFalse(s.run("tick 5", "attack").contains(SERVER_SHOT));
        assertTrue(s.run("tick 100", "attack").contains(SERVER_SHOT));

        // Looking straight up, the look ray meets no block, so no target is reported and no packet
        // goes to the server.
        Session sky = new Session(GIVE, "use", "tick", "look 0 300 0", "tick");
        String miss = sky.run("attack");
        assertTrue(miss.contains("[action bar] No target"), miss);
        assertFalse(miss.contains("power_select"));
    }

    @Test
    void strikeWarmsUpPullsThenImpacts() throws Exception {
        // The mob spawns 5 blocks east of the target and is expected to be entity 3.
        Session s = new Session("spawn 36 64 0");
        s.fire(0);
        // The warm-up shows end_rod particles 57 ticks after the shot.
        assertTrue(s.run("tick 57").contains("end_rod="));
        Matcher mob = Pattern.compile("entity 3 \\(mob\\) at (\\d+\\.\\d+)").matcher(s.run("tick 60", "entities"));
        // Sixty ticks later the mob has moved from its block centre 36.5 to below 33.0, toward the
        // target centre 31.5.
        assertTrue(mob.find() && Double.parseDouble(mob.group(1)) < 33.0, "pulled from 36.5 toward 31.5");
        // This is 239 ticks after the shot in all, the same wait the mode tests use before impact.
        String impact = s.run("tick 122");
        assertTrue(impact.matches("(?s).*entity 3 takes \\d+\\.\\d explosion damage\nentity 3 dies.*"), impact);
        assertTrue(impact.contains("explosion at 31.5, 63.5, 0.5, power 5.60"));
        // The target block is gone and a magma block lies 5 below it.
        assertEquals("minecraft:air\nminecraft:magma_block\n", s.run("block 31 63 0", "block 31 58 0"));
    }

    @Test
    void annihilationClearsTheColumnDownToBedrock() throws Exception {
        Session s = new Session();
        s.fire(2);
        s.run("tick 239");
        // The column is air from the surface down to y -63, and the bedrock floor at -64 stays.
        assertEquals("minecraft:air\nminecraft:air\nminecraft:bedrock\n", s.run("block 31 0 0", "block 31 -63 0", "block 31 -64 0"));
    }

    @Test
    void strikeIsRenderedByPhaseThenPruned() throws Exception {
        Session s = new Session();
        s.fire(0);
        String warmUp = s.run("tick 10", "frame");
        for (String texture : new String[] {"sigil_core", "rune_ring", "beam_core", "beam_glow"}) assertTrue(warmUp.contains(texture), texture);
        assertFalse(warmUp.contains("effects/spark.png"));
        // At 200 ticks after the shot the spark appears, and each listed texture must reach alpha
        // 255.
        String charge = s.run("tick 190", "frame");
        assertTrue(charge.contains("effects/spark.png"));
        for (String texture : new String[] {"sigil_core", "beam_core", "beam_glow"}) {
            assertTrue(Pattern.compile(texture + "\\.png: \\d+, alpha up to 255\n").matcher(charge).find(), "full, not wrapped: " + texture);
        }
        assertTrue(s.run("tick 45", "frame").contains("effects/shockwave.png"));
        // The strike is still drawn at 420 ticks old, and one tick later the frame is empty.
        assertTrue(s.run("tick 174", "frame").contains("quads"), "420 ticks old");
        assertTrue(s.run("tick", "frame").contains("frame: nothing drawn"), "421 ticks old");
    }
}
