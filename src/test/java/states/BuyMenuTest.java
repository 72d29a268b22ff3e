/*
 * Drives the shop and exit tiles through Headless. Each test starts a fresh game, places
 * GameMap.player by pixel, presses Z with typeZ and clicks the shop's buttons at window pixels. It
 * then checks health, money, bullets and the current state. From a start of 1000 money and 50
 * bullets, the health button costs 100 for 75 health and the bullet button costs 200 for 50
 * bullets.
 */
package states;

import static com.jalnetor.game.GameMap.tileH;
import static com.jalnetor.game.GameMap.tileW;
import static com.jalnetor.game.Headless.click;
import static com.jalnetor.game.Headless.current;
import static com.jalnetor.game.Headless.frames;
import static com.jalnetor.game.Headless.typeZ;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.jalnetor.game.GameMap;
import com.jalnetor.game.Headless;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import states.GameEntities.Player;

class BuyMenuTest {

    Player player;

    @BeforeEach
    void play() {
        Headless.play();
        player = GameMap.player;
    }

    /** Opens the shop from its tile, (4, 1) on the map. */
    void enterShop() {
        // The extra 3 pixels put the player inside tile (4, 1), clear of its edge.
        player.xPos = 4 * tileW + 3;
        player.yPos = tileH + 3;
        typeZ();
        assertInstanceOf(BuyMenu.class, current());
    }

    void clickHealth() {
        click(100, 130);
        frames(1);
    }

    void clickBullets() {
        click(550, 130);
        frames(1);
    }

    @Test
    void zOnTheShopTileOpensTheShopWhoseButtonsBuyAndZGoesBack() {
        player.health = 300;
        enterShop();
        clickHealth();
        assertEquals(375, player.health, 0.01);
        assertEquals(900, player.money);
        clickBullets();
        assertEquals(100, player.bulletAmount);
        assertEquals(700, player.money);

        typeZ();
        assertInstanceOf(GameState.class, current());
    }

    @Test
    void healthIsCappedAndNothingIsSoldWithoutTheMoney() {
        player.health = 390;
        enterShop();
        clickHealth();
        // From 390, adding 75 would give 465, so the asserted 400 shows the cap.
        assertEquals(400, player.health, 0.01);

        player.health = 100;
        // 199 is one short of the bullet price and 99 one short of the health price, so neither
        // click buys anything.
        player.money = 199;
        clickBullets();
        assertEquals(50, player.bulletAmount);
        player.money = 99;
        clickHealth();
        assertEquals(100, player.health, 0.01);
        assertEquals(99, player.money);
    }

    @Test
    void zOnTheExitTileReturnsToTheMenuOnlyOnceEveryEnemyIsDead() {
        player.xPos = 6 * tileW + 3;
        player.yPos = tileH + 3;
        // Kills every unit from index 2 on and leaves index 1, an enemy with 100 health, alive, so
        // the first Z on the exit tile keeps the game running; frames(1) lets the game see the
        // deaths first.
        GameMap.enemyList.stream().skip(2).forEach(unit -> unit.damaged(unit.health));
        frames(1);
        typeZ();
        assertInstanceOf(GameState.class, current());

        GameMap.enemyList.get(1).damaged(100);
        frames(1);
        typeZ();
        assertInstanceOf(MenuState.class, current());
    }
}
