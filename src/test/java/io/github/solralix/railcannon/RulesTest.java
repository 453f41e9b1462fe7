/*
 * Checks the rules the jobs rest on. ClientTargeting's radius clamp and mode wrap are called
 * directly; the other rules run through fresh games, some with Probes running inside the game to
 * hold keys, empty the server hand, send a raw shot packet or read the client's strikes. The rules
 * covered are firing on the press only, the server's hand check and clamping, the order of synced
 * fields, damage and crater size per mode, and keeping strikes that belong to another dimension.
 */
package io.github.solralix.railcannon;

import static io.github.solralix.railcannon.Session.GIVE;
import static io.github.solralix.railcannon.Session.SERVER_SHOT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.solralix.railcannon.client.ClientTargeting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest {

    @Test
    void radiusStaysWithin6And32AndModeWraps() {
        ClientTargeting.init();
        // From the default 16, subtracting 11 gives 5, which clamps up to 6. Adding 27 then gives
        // 33, which clamps down to 32.
        ClientTargeting.adjustRadius(-11f);
        assertEquals(6f, ClientTargeting.getRadius());
        ClientTargeting.adjustRadius(27f);
        assertEquals(32f, ClientTargeting.getRadius());
        // Mode 0 minus one wraps to 2, and 2 plus one wraps back to 0.
        ClientTargeting.cycleMode(-1);
        assertEquals(2, ClientTargeting.getMode());
        ClientTargeting.cycleMode(+1);
        assertEquals(0, ClientTargeting.getMode());
    }

    @Test
    void attackFiresOnceOnTheKeyGoingDown() throws Exception {
        Session held = new Session(GIVE, "use", "tick", "look 40 63 0", "tick");
        held.probe(Probes.HoldAttack.class);
        // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts the
        // shots: exactly one across 3 held ticks.
        assertEquals(1, held.run("tick 3").split("Strike sent", -1).length - 1);

        Session early = new Session(GIVE, "look 40 63 0");
        early.probe(Probes.HoldAttack.class);
        // The key goes down before use starts, so no new press follows and nothing fires.
        assertFalse(early.run("tick", "use", "tick 3").contains("Strike sent"), "a press begun before aiming");
    }

    @Test
    void serverRefusesAShotWithoutTheRailcannonInHand() throws Exception {
        Session s = new Session(GIVE, "use", "tick", "look 40 63 0", "tick");
        s.probe(Probes.EmptyServerHand.class);
        assertFalse(s.run("attack").contains(SERVER_SHOT));
    }

    @Test
    void serverClampsRadiusAndModeAndSyncsTheStrikeInTheOrderWritten() throws Exception {
        Session s = new Session(GIVE, "tick 5");
        s.probe(Probes.UnclampedShot.class);
        s.run("tick 2");
        // The strike was sent at time 5 with radius 100 and mode 7, and arrives with radius 32 and
        // mode 2. Its fields appear in the order the packet wrote them.
        assertEquals("[ClientStrike[pos=31, 63, 0, dimension=minecraft:overworld, startTime=5, radius=32.0, mode=2, seed=42]]",
                s.probe(Probes.ActiveStrikes.class));
    }

    @Test
    void damageAndCraterGrowWithTheMode() throws Exception {
        // These are the accepted damage bounds for modes 0, 1 and 2. Twelve blocks east of the
        // target, stone survives only the Lance.
        double[][] damage = {{279, 300}, {206, 220}, {401, 420}};
        String[] twelveOut = {"minecraft:stone", "minecraft:air", "minecraft:air"};
        for (int mode = 0; mode < 3; mode++) {
            Session s = new Session("spawn 36 64 0");
            s.fire(mode);
            Matcher hurt = Pattern.compile("entity 3 takes (\\d+\\.\\d)").matcher(s.run("tick 239"));
            assertTrue(hurt.find(), "mode " + mode);
            double taken = Double.parseDouble(hurt.group(1));
            assertTrue(taken >= damage[mode][0] && taken <= damage[mode][1], "mode " + mode + ": " + taken);
            assertEquals(twelveOut[mode] + "\n", s.run("block 43 63 0"), "mode " + mode);
            if (mode == 1) {
                // Crater mode leaves magma 9 blocks below the target and places obsidian in the
                // box that the probe scans.
                assertEquals("minecraft:magma_block\n", s.run("block 31 54 0"));
                assertTrue((Integer) s.probe(Probes.ObsidianBlocks.class) > 0);
            }
        }
    }

    @Test
    void strikesInAnotherDimensionAreKeptAndAged() throws Exception {
        Session s = new Session();
        s.probe(Probes.AddNetherStrike.class);
        // The strike belongs to the nether, so the overworld frame draws nothing.
        assertEquals("frame: nothing drawn\n", s.run("frame"));
        assertEquals(1, s.probe(Probes.NetherStrikes.class));
        s.run("tick 421", "frame");
        assertEquals(1, s.probe(Probes.KeptStrikes.class), "an overworld frame leaves it alone");
        // The strike is still kept after 421 ticks, but it is no longer active for a nether
        // client.
        assertEquals(0, s.probe(Probes.NetherStrikes.class), "421 ticks old");
    }
}
