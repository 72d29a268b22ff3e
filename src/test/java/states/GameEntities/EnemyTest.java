/*
 * Checks enemy movement, aiming, shooting and room bounds on the real map. Most tests cut
 * GameMap.enemyList down to the player and one enemy, place the player by tile (tile times tileW
 * or tileH gives pixels), and run whole frames. Others edit collisionMatrix or build a CleverEnemy
 * or Bullet directly and call update themselves.
 */
package states.GameEntities;

import static com.jalnetor.game.GameMap.tileH;
import static com.jalnetor.game.GameMap.tileW;
import static com.jalnetor.game.Headless.frames;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnetor.game.GameMap;
import com.jalnetor.game.Headless;

import java.time.Duration;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnemyTest {

    Player player;

    @BeforeEach
    void play() {
        Headless.play();
        player = GameMap.player;
    }

    /** Leaves the player alone on the map with the enemy at the given index of GameMap. */
    Unit only(int index) {
        Unit enemy = GameMap.enemyList.get(index);
        // The player is itself an entry of enemyList, so afterwards the list holds the player and
        // the chosen enemy.
        GameMap.enemyList.removeIf(unit -> unit != player && unit != enemy);
        return enemy;
    }

    void putPlayerAt(int tileX, int tileY) {
        player.xPos = tileX * tileW;
        player.yPos = tileY * tileH;
    }

    @Test
    void camperFiresOnceThePlayerIsInsideItsRoom() {
        Unit camper = only(1); // at tile (3, 5), in the room from (1, 3) to (9, 6)
        // The player still stands at its starting tile (1, 1), outside the camper's room, so 40
        // frames pass with no shot and no turn.
        frames(40);
        assertTrue(camper.bullets.isEmpty());
        assertEquals(0, camper.angle, 0.01);

        putPlayerAt(2, 4);
        frames(20);
        assertFalse(camper.bullets.isEmpty());
        assertNotEquals(0, camper.angle, 0.01);
    }

    @Test
    void enemyChasesInItsRoomWalksBackWhenHitOutsideAndFiresFromItsSpawn() {
        Unit enemy = only(16); // at tile (23, 6), in the room from (19, 1) to (24, 11)
        // With the player outside its room, this enemy keeps its spawn x and fires nothing.
        frames(20);
        assertEquals(enemy.startX, enemy.xPos, 0.01);
        assertTrue(enemy.bullets.isEmpty());

        putPlayerAt(20, 2);
        frames(30);
        // Moving toward the player at (20, 2) from (23, 6), both coordinates fall by more than 30
        // pixels.
        assertTrue(enemy.xPos < enemy.startX - 30 && enemy.yPos < enemy.startY - 30);
        assertFalse(enemy.bullets.isEmpty());

        putPlayerAt(1, 1);
        // A hit while the player is outside the room sends the enemy home; 60 frames bring it to
        // its spawn within 1 pixel.
        enemy.damaged(10);
        frames(60);
        assertEquals(enemy.startX, enemy.xPos, 1);
        assertEquals(enemy.startY, enemy.yPos, 1);
        enemy.bullets.clear();
        float angle = enemy.angle;
        putPlayerAt(1, 12);
        frames(20);
        assertFalse(enemy.bullets.isEmpty());
        // With the player at (1, 12), still outside, the enemy fires again from its spawn at a new
        // angle.
        assertNotEquals(angle, enemy.angle, 0.01);
    }

    @Test
    void cleverEnemyStepsRoundAWallTowardThePlayerAndKeepsItsStepWhenThePlayerIsWalledIn() {
        // A wall in column 7 from the top border down to row 3 leaves a gap at rows 1 and 2.
        int n = GameMap.collisionMatrix.length;
        for (int row = 3; row < n; row++) {
            // Matrix rows run opposite to tile rows, so tile row r sits at index n - r - 1; -1
            // marks a wall cell.
            GameMap.collisionMatrix[n - row - 1][7] = -1;
        }
        putPlayerAt(9, 5);
        // With a danger range of 0 each update plans the next step again.
        CleverEnemy clever = new CleverEnemy(5 * tileW, 5 * tileH, 0, 2, 2, GameMap.collisionLayer, null, true, 0);
        // From (5, 5) the first step drops one row to tile row 4, straight down or diagonally
        // right, heading for the gap.
        assertEquals(4 * tileH, clever.stepY, 0.01);
        assertTrue(clever.stepX == 5 * tileW || clever.stepX == 6 * tileW);

        // Walls on all eight sides keep the search from reaching the player's cell.
        int row = n - 5 - 1;
        for (int i = row - 1; i <= row + 1; i++) {
            for (int j = 8; j <= 10; j++) {
                GameMap.collisionMatrix[i][j] = i == row && j == 9 ? 0 : -1;
            }
        }
        float stepX = clever.stepX;
        // The preemptive timeout fails the test if the search never ends once the target cell is
        // sealed off.
        assertTimeoutPreemptively(Duration.ofSeconds(5), clever::update);
        assertEquals(stepX, clever.stepX, 0.01);
        assertEquals(4 * tileH, clever.stepY, 0.01);
    }

    @Test
    void enemyBulletsPassThroughEnemiesAndHurtThePlayer() {
        Unit camper = only(1);
        camper.xPos = 5 * tileW;
        camper.yPos = 5 * tileH;
        putPlayerAt(5, 8);
        // Starting at (5, 3), the bullet's path crosses the camper at (5, 5) before the player at
        // (5, 8); the loop updates it until it marks itself for removal.
        Bullet bullet = new Bullet(5 * tileW, 3 * tileH, CamperEnemy.ENEMY, 0, 10, null, GameMap.collisionLayer);
        do {
            bullet.update();
        } while (!bullet.shouldRemove);
        // The camper keeps its full 100 health and only the player is hit.
        assertEquals(100, camper.health, 0.01);
        assertEquals(390, player.health, 0.01);
    }

    @Test
    void roomsHoldTheirBottomAndLeftEdgesButNotTheirTopAndRightEdges() {
        Unit camper = only(1); // room from (1, 3) to (9, 6)
        putPlayerAt(1, 3);
        // (1, 3) is the room's bottom-left corner and counts as inside; column 9 and row 6 are its
        // right and top edges and count as outside, as does column 0.
        assertTrue(camper.containsTarget());
        putPlayerAt(5, 5);
        assertTrue(camper.containsTarget());
        putPlayerAt(9, 4);
        assertFalse(camper.containsTarget());
        putPlayerAt(5, 6);
        assertFalse(camper.containsTarget());
        putPlayerAt(0, 4);
        assertFalse(camper.containsTarget());
    }
}
