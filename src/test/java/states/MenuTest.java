/*
 * Runs the menu through Headless: clicks at window pixels toggle the sound and music flags or
 * press Start, and frames advance until the state changes. The tests cover the delay before a game
 * starts and the fresh game that Start builds after Escape. They also cover both ways back to the
 * menu after the player dies.
 */
package states;

import static com.jalnetor.game.Headless.click;
import static com.jalnetor.game.Headless.current;
import static com.jalnetor.game.Headless.frames;
import static com.jalnetor.game.Headless.hold;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.jalnetor.game.GameMap;
import com.jalnetor.game.Headless;

import org.junit.jupiter.api.Test;

import states.GameEntities.Player;

class MenuTest {

    @Test
    void startRunsAGameWithTheChosenFlagsAfterItsFrames() {
        Headless.open();
        click(60, 415); // "Sound on" turns off
        click(320, 225); // Start
        // The game replaces the menu only on the ninth frame after Start.
        frames(8);
        assertInstanceOf(MenuState.class, current());
        frames(1);
        assertInstanceOf(GameState.class, current());
        assertFalse(GameMap.sound);
        assertTrue(GameMap.music);

        // Opening again builds a new Game, so sound is on again for the second run and only music
        // is turned off.
        Headless.open();
        click(60, 455); // "Music on" turns off
        click(320, 225);
        frames(9);
        assertTrue(GameMap.sound);
        assertFalse(GameMap.music);
    }

    @Test
    void escapeReturnsToTheMenuWhereStartBeginsAFreshGame() {
        Headless.play();
        Player first = GameMap.player;
        first.money = 0;
        hold(Input.Keys.ESCAPE, 1);
        assertInstanceOf(MenuState.class, current());

        click(320, 225);
        frames(9);
        assertInstanceOf(GameState.class, current());
        // Start builds a new Player and map: money is back at 1000 though the first player was
        // left with 0, and enemyList again holds 17 units, the player among them.
        assertNotSame(first, GameMap.player);
        assertEquals(1000, GameMap.player.money);
        assertEquals(17, GameMap.enemyList.size());
    }

    @Test
    void afterDeathTheMenuReturnsOnce300UpdatesHavePassed() {
        Headless.play();
        GameMap.player.damaged(400);
        frames(300);
        // The menu waits out 300 updates after the death and returns on the 301st.
        assertInstanceOf(GameState.class, current());
        frames(1);
        assertInstanceOf(MenuState.class, current());
    }

    @Test
    void afterDeathEscapeReturnsToTheMenuAtOnce() {
        Headless.play();
        GameMap.player.damaged(400);
        frames(2);
        assertInstanceOf(GameState.class, current());
        // Escape skips that wait and returns to the menu on the same frame.
        hold(Input.Keys.ESCAPE, 1);
        assertInstanceOf(MenuState.class, current());
    }
}
