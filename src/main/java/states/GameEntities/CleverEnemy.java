/*
 * Enemy that finds its way to the player with a breadth-first fill over a copy of the map's
 * collision grid, moving one tile toward the player at a time. findNextStep rebuilds matrix, and
 * update reads matrix again to get currentRange, the fill value at the player's tile. While
 * currentRange is under dangerRange or health is below 70%, it moves toward the current step, aims
 * and fires. Otherwise it walks back to spawn and refreshes the fill every update. With dodge set,
 * it heads for spawn instead of the step whenever currentRange is 3 or less.
 */
package states.GameEntities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.jalnetor.game.GameMap;

import java.util.ArrayList;

public class CleverEnemy extends Unit {

    public static final int CLEVER_ENEMY = 1;
    boolean dodge;
    /**
     * Compared with currentRange, which is tile steps from the enemy plus one. A dangerRange of 5
     * therefore engages a player up to three steps away.
     */
    int dangerRange;
    int currentRange;
    /**
     * World position of the lower-left corner of the next tile to walk to.
     */
    float stepX;
    float stepY;


    public CleverEnemy(float x, float y, float startAngle, float startDeltaAngle, float startVelocity,
                       TiledMapTileLayer collisionLayer, OrthographicCamera camera) {
        super(x, y, camera, collisionLayer);
        this.unitType = CLEVER_ENEMY;
        this.angle = startAngle;
        this.deltaAngle = startDeltaAngle;
        this.velocity = startVelocity;
        this.shootingCoolDown = 0.5f;
        dodge = false;
        // update reads matrix, so the first fill must exist before the first update.
        findNextStep();
    }

    public CleverEnemy(float x, float y, float startAngle, float startDeltaAngle, float startVelocity,
                       TiledMapTileLayer collisionLayer, OrthographicCamera camera, boolean dodge, int dangerRange) {
        // dangerRange is set only here. The shorter constructor leaves it at 0, which no reached
        // tile's value is below, so that enemy engages only through the health test.
        this(x, y, startAngle, startDeltaAngle, startVelocity, collisionLayer, camera);
        this.dodge = dodge;
        this.dangerRange = dangerRange;
        r = 0.7f;
        g = 0.4f;
        b = 0.8f;
    }

    @Override
    public void update() {
        Player p = GameMap.player;
        // matrix row 0 is the top tile row, so the player's row is flipped with n - row - 1. The
        // value comes from the last findNextStep, which in the active branch runs only when a step
        // is reached.
        currentRange = matrix[n - (int) (p.yPos / GameMap.tileH) - 1][(int) (p.xPos / GameMap.tileW)];
        if (currentRange < dangerRange || health < maxHealth * 0.7)
        {
            collideAndMove();
            rotate();
            shoot();
        }
        else {
            // Refreshing every idle update keeps currentRange current, so a player walking closer
            // can trip the active branch.
            returnToSpawn();
            findNextStep();
        }
        for (int i = 0; i < bullets.size(); i++)
        {
            if(bullets.get(i).shouldRemove)
            {
                bullets.remove(i--);
                continue;
            }
            bullets.get(i).update();
        }
    }

    @Override
    public void draw()
    {
        healthBar();
        animateWalking();
        for (int i = 0; i < bullets.size(); i++)
        {
            bullets.get(i).draw();
        }
    }


    private void shoot()
    {
        this.time += Gdx.graphics.getDeltaTime();
        if (this.time > this.shootingCoolDown)
        {
            this.time = 0;
            this.mayShoot = true;
        }
        if (this.mayShoot)
        {
            bullets.add(new Bullet(this.xPos, this.yPos, CLEVER_ENEMY, this.angle, bulletDamage, camera, this.collisionLayer));
            this.mayShoot = false;
        }
    }
    /**
     * push treats -1 as impassable and 0 as not yet reached, and writes positive distances over
     * the copy.
     */
    int[][] matrix;
    /**
     * head is the next queue entry to expand and tail the number of entries queued; rowQueue and
     * colQueue grow in step.
     */
    int head;
    int tail;
    ArrayList<Integer> rowQueue;
    ArrayList<Integer>colQueue;
    /**
     * n is the layer height (matrix rows) and m its width (columns).
     */
    int n;
    int m;
    @Override
    public void collideAndMove()
    {
        boolean horizontal = false;
        boolean vertical = false;
        // Spawn is the default goal. It stays the goal only for a dodging enemy whose currentRange
        // is 3 or less.
        float x = startX, y = startY;
        if (dodge)
        {
            if(currentRange > 3) {
                // Being within 5 units on both axes counts as arrived, and the next step is
                // computed before moving.
                if (Math.abs(xPos - stepX) < 5 && Math.abs(yPos - stepY) < 5)
                    findNextStep();
                x = stepX;
                y = stepY;
            }
        }
        else {
            if (Math.abs(xPos - stepX) < 5 && Math.abs(yPos - stepY) < 5)
                findNextStep();
            x = stepX;
            y = stepY;
        }
        // Each axis moves by velocity toward the goal only when both corner tiles on the leading
        // edge, one step ahead, lack the blocked property. Axes are tested separately, so the unit
        // can slide along a wall.
        if ((x < this.xPos) && (!this.collisionLayer.getCell((int) ((this.xPos - this.velocity) / GameMap.tileW),
                        (int) ((this.yPos + height) / GameMap.tileH)).getTile().getProperties().containsKey("blocked"))
                && (!this.collisionLayer.getCell((int) ((this.xPos - this.velocity) / GameMap.tileW),
                        (int) (this.yPos / GameMap.tileH)).getTile().getProperties().containsKey("blocked")))
        {
            left();
            horizontal = true;
        } else if ((x > this.xPos)
                && (!this.collisionLayer.getCell((int) ((this.xPos + width + this.velocity) / GameMap.tileW),
                        (int) ((this.yPos + height) / GameMap.tileH)).getTile().getProperties().containsKey("blocked"))
                && (!this.collisionLayer.getCell((int) ((this.xPos + width + this.velocity) / GameMap.tileW),
                        (int) (this.yPos / GameMap.tileH)).getTile().getProperties().containsKey("blocked")))
        {
            right();
            horizontal = true;
        }
        if ((y > this.yPos)
                && (!this.collisionLayer.getCell((int) ((this.xPos + width) / GameMap.tileW),
                        (int) ((this.yPos + this.velocity + height) / GameMap.tileH)).getTile().getProperties().containsKey("blocked"))
                && (!this.collisionLayer.getCell((int) (this.xPos / GameMap.tileW),
                        (int) ((this.yPos + this.velocity + height) / GameMap.tileH)).getTile().getProperties().containsKey("blocked")))
        {
            up();
            vertical = true;
        }
        else if ((y < this.yPos)
                && (!this.collisionLayer.getCell((int) ((this.xPos + width) / GameMap.tileW),
                        (int) ((this.yPos - this.velocity) / GameMap.tileH)).getTile().getProperties().containsKey("blocked"))
                && (!this.collisionLayer.getCell((int) (this.xPos / GameMap.tileW),
                        (int) ((this.yPos - this.velocity) / GameMap.tileH)).getTile().getProperties().containsKey("blocked")))
        {
            down();
            vertical = true;
        }
        walk = vertical || horizontal;
        diagonal = vertical && horizontal;
    }
    // Fills distances outward from the enemy's cell, then walks back from the player's cell
    // to the cell next to the enemy, which becomes the next step.
    private void findNextStep()
    {
        head = 0;
        tail = 0;
        n = this.collisionLayer.getHeight();
        m = this.collisionLayer.getWidth();
        matrix = new int[n][m];
        rowQueue = new ArrayList<>();
        colQueue = new ArrayList<>();
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                // Copies m columns for each of n rows, so GameMap.collisionMatrix needs at least
                // that many.
                matrix[i][j] = GameMap.collisionMatrix[i][j];
            }
        }

        int enemyCol = (int) (this.xPos / GameMap.tileW);
        int enemyRow = (int) (this.yPos / GameMap.tileH);
        Player p = GameMap.player;
        int playerCol = (int) (p.xPos / GameMap.tileW);
        int playerRow = (int) (p.yPos / GameMap.tileH);

        // Player's tile in matrix coordinates; rows are flipped because tile row 0 is the bottom
        // of the map.
        int i = n - playerRow - 1;
        int j = playerCol;

        currentRange = matrix[i][j];
        // If the player stands on the enemy's own tile, no fill runs, stepX and stepY keep their
        // old values, and matrix stays a plain copy.
        if (i == n - enemyRow - 1 && j == enemyCol)
            return;
        // Seeding with 1 keeps the start tile from looking unreached. push never lowers it, since
        // no neighbour can offer less than 2.
        matrix[n - enemyRow - 1][enemyCol] = 1;
        rowQueue.add(n - enemyRow - 1);
        colQueue.add(enemyCol);
        tail++;
        push();
        // A player the search never reached (0) has no path back to the enemy, so the previous
        // step is kept.
        if (matrix[i][j] <= 0)
            return;
        boolean flag = false;

        // Walks back downhill from the player's tile. At each move it takes the first neighbour,
        // scanning rows from the upper left, whose value is one less, and it stops on a 2, the
        // value the fill writes next to the enemy. Example on open floor: the enemy is at column 5
        // and the player at column 8 of the same row. The fill gives columns 6, 7 and 8 the values
        // 2, 3 and 4, and the walk goes 8, 7, 6, so the step is column 6.
        while (matrix[i][j] != 2)
        {
            for (int q = i - 1; q < i + 2; q++)
            {
                for (int w = j - 1; w < j + 2; w++)
                {
                    if (q <= 0 || w <= 0 || q >= n || w >= m)
                        continue;
                    if (matrix[q][w] == matrix[i][j] - 1)
                    {
                        i = q;
                        j = w;
                        flag = true;
                        break;
                    }
                }
                if (flag)
                {
                    flag = false;
                    break;
                }
            }
        }
        // Converts back to world units, the lower-left corner of the chosen tile, flipping the row
        // again.
        stepX = j * GameMap.tileW;
        stepY = (n - i - 1) * GameMap.tileH;
    }

    /**
     * Breadth-first fill over all eight neighbours. Diagonals cost the same as straight moves, and
     * walls on their corners do not stop them. head and tail index rowQueue/colQueue, and the loop
     * ends once every queued cell is expanded.
     */
    private void push()
    {
        do
        {
            int i = rowQueue.get(head);
            int j = colQueue.get(head);
            // Neighbours are tried clockwise from the one above, since row i-1 is the tile row
            // above on the map. A tile is written when it is not -1 and is either unreached or
            // holds more than this path gives. Each write queues it again for expansion.
            if(i > 0 && matrix[i-1][j] != -1 && (matrix[i-1][j] == 0 || matrix[i-1][j] > matrix[i][j] + 1))
            {
                tail++;
                matrix[i-1][j] = matrix[i][j] + 1;
                rowQueue.add(i-1);
                colQueue.add(j);
            }
            if(i > 0 && j+1 < m && matrix[i-1][j+1] != -1 && (matrix[i-1][j+1] == 0 || matrix[i-1][j+1] > matrix[i][j] + 1))
            {
                tail++;
                matrix[i-1][j+1] = matrix[i][j] + 1;
                rowQueue.add(i-1);
                colQueue.add(j+1);
            }
            if(j+1 < m && matrix[i][j+1] != -1 && (matrix[i][j+1] == 0 || matrix[i][j+1] > matrix[i][j] + 1))
            {
                tail++;
                matrix[i][j+1] = matrix[i][j] + 1;
                rowQueue.add(i);
                colQueue.add(j+1);
            }
            if(i+1 < n && j+1 < m && matrix[i+1][j+1] != -1 && (matrix[i+1][j+1] == 0 || matrix[i+1][j+1] > matrix[i][j] + 1))
            {
                tail++;
                matrix[i+1][j+1] = matrix[i][j] + 1;
                rowQueue.add(i+1);
                colQueue.add(j+1);
            }
            if(i+1 < n && matrix[i+1][j] != -1 && (matrix[i+1][j] == 0 || matrix[i+1][j] > matrix[i][j] + 1))
            {
                tail++;
                matrix[i+1][j] = matrix[i][j] + 1;
                rowQueue.add(i+1);
                colQueue.add(j);
            }
            if(i+1 < n && j > 0 && matrix[i+1][j-1] != -1 && (matrix[i+1][j-1] == 0 || matrix[i+1][j-1] > matrix[i][j] + 1))
            {
                tail++;
                matrix[i+1][j-1] = matrix[i][j] + 1;
                rowQueue.add(i+1);
                colQueue.add(j-1);
            }
            if(j > 0 && matrix[i][j-1] != -1 && (matrix[i][j-1] == 0 || matrix[i][j-1] > matrix[i][j] + 1))
            {
                tail++;
                matrix[i][j-1] = matrix[i][j] + 1;
                rowQueue.add(i);
                colQueue.add(j-1);
            }
            if(i > 0 && j > 0 && matrix[i-1][j-1] != -1 && (matrix[i-1][j-1] == 0 || matrix[i-1][j-1] > matrix[i][j] + 1))
            {
                tail++;
                matrix[i-1][j-1] = matrix[i][j] + 1;
                rowQueue.add(i-1);
                colQueue.add(j-1);
            }
            // The seed is queued before the call, so the do-while has an entry to read on its
            // first pass.
            head++;
        }
        while (tail > head);
    }
}
