/*
 * Drives the player with held keys through Headless, where each frame lasts 0.03 s. The tests
 * check position, angle, zoom, shots, bullet count and money. hold presses a key for a number of
 * frames and then releases it. Tests that need two keys at once put them in keys directly and
 * clear it afterwards.
 */
package states.GameEntities;

import static com.jalnetor.game.Headless.frames;
import static com.jalnetor.game.Headless.hold;
import static com.jalnetor.game.Headless.keys;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.jalnetor.game.GameMap;
import com.jalnetor.game.Headless;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerTest {

    Player player;

    @BeforeEach
    void play() {
        Headless.play();
        player = GameMap.player;
    }

    @Test
    void keysMoveTurnAndZoom() {
        hold(Input.Keys.D, 10);
        // Movement is 3 pixels a frame: 10 frames of D add 30, and 5 frames of A take 15 back,
        // from 62 to 47.
        assertEquals(62, player.xPos, 0.01);
        hold(Input.Keys.W, 10);
        assertEquals(62, player.yPos, 0.01);
        hold(Input.Keys.A, 5);
        assertEquals(47, player.xPos, 0.01);
        hold(Input.Keys.S, 5);
        assertEquals(47, player.yPos, 0.01);

        hold(Input.Keys.LEFT, 5);
        // Turning is 2 a frame: 5 frames of LEFT give 10, and 2 frames of RIGHT take 4 off.
        assertEquals(10, player.angle, 0.01);
        hold(Input.Keys.RIGHT, 2);
        assertEquals(6, player.angle, 0.01);

        hold(Input.Keys.UP, 250);
        assertEquals(2, GameMap.ZOOM, 0.011);
        hold(Input.Keys.DOWN, 250);
        assertEquals(0.105, GameMap.ZOOM, 0.006);
    }

    @Test
    void aWallStopsMovementOnItsAxisOnly() {
        // The player starts at tile (1, 1), against the left and bottom border.
        keys.add(Input.Keys.A);
        keys.add(Input.Keys.W);
        frames(5);
        keys.clear();
        // A leaves xPos on the border tile while W still adds 15 pixels over the same 5 frames.
        assertEquals(GameMap.tileW, player.xPos, 0.01);
        assertEquals(GameMap.tileH + 15, player.yPos, 0.01);
    }

    @Test
    void spaceFiresEvery02SecondsAndItsBulletsHurtAndKill() {
        Unit enemy = GameMap.enemyList.get(1);
        GameMap.enemyList.removeIf(unit -> unit != player && unit != enemy);
        enemy.xPos = player.xPos + 5;
        enemy.yPos = player.yPos + 64;

        // Frames last 0.03 s: a shot leaves every 7th frame and meets the enemy 6 frames later.
        hold(Input.Keys.SPACE, 13);
        // 13 frames give one shot: one bullet spent and 10 health off the enemy's 100.
        assertEquals(49, player.bulletAmount);
        assertEquals(90, enemy.health, 0.01);

        hold(Input.Keys.SPACE, 57);
        frames(10);
        // Seventy held frames give 10 shots, taking bullets from 50 to 40, and ten hits of 10 kill
        // the enemy. The 10 extra frames let the last bullet arrive. The kill adds 100 to the
        // starting 1000 money.
        assertEquals(40, player.bulletAmount);
        assertFalse(GameMap.enemyList.contains(enemy));
        assertEquals(1100, player.money);
    }

    @Test
    void noShotWithoutBullets() {
        player.bulletAmount = 0;
        hold(Input.Keys.SPACE, 20);
        assertTrue(player.bullets.isEmpty());
        assertEquals(0, player.bulletAmount);
    }
}
