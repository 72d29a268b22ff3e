/*
 * Keyboard-controlled unit. Each update first centres the camera, then reads keys to move with
 * tile collision, fire and turn, and finally advances and prunes its bullets. Drawing adds a text
 * line with health, money and ammo through a separate static batch in screen coordinates. drawDead
 * reuses that batch to print a death message. Ammo starts at 50 and money at 1000, and each shot
 * spends one bullet.
 */
package states.GameEntities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.jalnetor.game.Game;
import com.jalnetor.game.GameMap;

public class Player extends Unit {
    public int bulletAmount;
    public int money;
    public static final int PLAYER = 0;
    CharSequence healthText;
    CharSequence bulletsText;
    public Player(float initPosX, float initPosY, OrthographicCamera camera, TiledMapTileLayer collisionLayer) {
        super(initPosX, initPosY, camera, collisionLayer, "maps\\hero1.png");
        unitType = PLAYER;
        this.shootingCoolDown = 0.2f;
        this.deltaAngle = 2;
        this.maxHealth = 400;
        this.health = 400;
        r = 1;
        g = 1;
        b = 1;
        bulletAmount = 50;
        money = 1000;
    }

    @Override
    public void update()
    {
        // The camera moves before input is read, so it centres on the position left by the
        // previous frame's movement.
        updateCamera();
        handleInput();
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
    public void draw(){
        healthBar();
        animateWalking();
        for (int i = 0; i < bullets.size(); i++)
        {
            bullets.get(i).draw();
        }
        info();
    }
    static SpriteBatch hudBatch = new SpriteBatch();
    static BitmapFont font = new BitmapFont();
    static String deadText;
    private void info()
    {
        // The text is rebuilt each frame from current values. hudBatch has no projection set, so
        // its default screen-pixel projection keeps the two lines at fixed spots near the bottom
        // of the window.
        healthText = "Health:   " + health + "/" + maxHealth + "   Money:   " + money + "$";
        bulletsText = "Bullets left:   " + bulletAmount;
        hudBatch.begin();
        font.draw(hudBatch, healthText, 10, 20);
        font.draw(hudBatch, bulletsText, 500, 20);
        hudBatch.end();
    }

    private void updateCamera()
    {
        // xPos and yPos are the lower-left corner, as the collision checks use them, so adding
        // half the size gives the sprite's centre.
        camera.position.x = xPos + width / 2.0f;
        camera.position.y = yPos + height / 2.0f;
        camera.update();
    }

    private void handleInput()
    {
        collideAndMove();
        shoot();
        rotate();
    }

    private void shoot()
    {
        // The timer fills to the 0.2 s cooldown, and mayShoot then stays true until space is held
        // with ammo left. The first press after a pause therefore fires at once.
        this.time += Gdx.graphics.getDeltaTime();
        if (this.time > this.shootingCoolDown)
        {
            this.time = 0;
            this.mayShoot = true;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.SPACE) && this.mayShoot && bulletAmount > 0)
        {
            bullets.add(new Bullet(this.xPos, this.yPos, PLAYER, this.angle, bulletDamage, camera, this.collisionLayer));
            this.mayShoot = false;
            bulletAmount--;
        }
    }

    @Override
    public void rotate()
    {
        // LEFT wins when both arrow keys are held.
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT))
            rotateLeft();
        else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT))
            rotateRight();
    }

    @Override
    public void collideAndMove()
    {
        boolean horizontal = false;
        boolean vertical = false;
        // Opposite keys held together cancel on that axis. A move happens only when both corner
        // tiles on the leading edge, one velocity step ahead, lack the blocked property. Axes are
        // tested separately, so the player can slide along a wall.
        if (Gdx.input.isKeyPressed(Input.Keys.A) && !Gdx.input.isKeyPressed(Input.Keys.D)
                && (!this.collisionLayer.getCell((int) ((this.xPos - this.velocity) / GameMap.tileW),
                            (int) ((this.yPos + height) / GameMap.tileH)).getTile().getProperties().containsKey("blocked"))
                && (!this.collisionLayer.getCell((int) ((this.xPos - this.velocity) / GameMap.tileW),
                            (int) (this.yPos / GameMap.tileH)).getTile().getProperties().containsKey("blocked")))
        {
            left();
            horizontal = true;
        } else if (Gdx.input.isKeyPressed(Input.Keys.D) && !Gdx.input.isKeyPressed(Input.Keys.A)
                && (!this.collisionLayer.getCell((int) ((this.xPos + width + this.velocity) / GameMap.tileW),
                            (int) ((this.yPos + height) / GameMap.tileH)).getTile().getProperties().containsKey("blocked"))
                && (!this.collisionLayer.getCell((int) ((this.xPos + width + this.velocity) / GameMap.tileW),
                            (int) (this.yPos / GameMap.tileH)).getTile().getProperties().containsKey("blocked")))
        {
            right();
            horizontal = true;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.W) && !Gdx.input.isKeyPressed(Input.Keys.S)
                && (!this.collisionLayer.getCell((int) ((this.xPos + width) / GameMap.tileW),
                            (int) ((this.yPos + this.velocity + height) / GameMap.tileH)).getTile().getProperties().containsKey("blocked"))
                && (!this.collisionLayer.getCell((int) (this.xPos / GameMap.tileW),
                            (int) ((this.yPos + this.velocity + height) / GameMap.tileH)).getTile().getProperties().containsKey("blocked")))
        {
            up();
            vertical = true;
        }
        else if (Gdx.input.isKeyPressed(Input.Keys.S) && !Gdx.input.isKeyPressed(Input.Keys.W)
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

    public static void drawDead()
    {
        deadText = "YOU ARE DEAD!";
        hudBatch.begin();
        // Shifts half of Game.WIDTH left by 50 to place the text, on the same baseline as the
        // status text.
        font.draw(hudBatch, deadText, Game.WIDTH / 2 - 50, 20);
        hudBatch.end();
    }
}
