/*
 * Stationary enemy that only turns and fires, and only once it is damaged or its target check
 * passes; otherwise it just advances its bullets. The room constructor points shapex and shapey at
 * the room's own arrays and sets r, g, b to 1, 1, 0.
 */
package states.GameEntities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class CamperEnemy extends Unit {
    public static final int ENEMY = 1;

    public CamperEnemy(float x, float y, float startAngle, float startDeltaAngle, float startVelocity,
                    TiledMapTileLayer collisionLayer, OrthographicCamera camera) {
        super(x, y, camera, collisionLayer);
        this.unitType = ENEMY;
        this.angle = startAngle;
        this.deltaAngle = startDeltaAngle;
        this.velocity = startVelocity;
        this.shootingCoolDown = 0.5f;
    }

    public CamperEnemy(float x, float y, float startAngle, float startDeltaAngle, float startVelocity,
                    TiledMapTileLayer collisionLayer, OrthographicCamera camera, Room room) {
        this(x, y, startAngle, startDeltaAngle, startVelocity, collisionLayer, camera);
        this.shapex = room.shapex;
        this.shapey = room.shapey;
        r = 1;
        g = 1;
        b = 0;
    }

    @Override
    public void update() {
        if(this.health != maxHealth || this.containsTarget()) {
            rotate();
            shoot();
        }
        // Finished bullets are removed, and the rest move on in the same update.
        for (int i = 0; i < bullets.size(); i++)
        {
            // Removing at i and then stepping i back keeps the bullet that slides into slot i from
            // being skipped.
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
        // time grows only in frames where shoot runs, so the 0.5 s cooldown counts active frames
        // only. Once it passes, one bullet is fired at the current angle and the counter starts
        // again.
        this.time += Gdx.graphics.getDeltaTime();
        if (this.time > this.shootingCoolDown)
        {
            this.time = 0;
            this.mayShoot = true;
        }
        if (this.mayShoot)
        {
            bullets.add(new Bullet(this.xPos, this.yPos, ENEMY, this.angle, bulletDamage, camera, this.collisionLayer));
            this.mayShoot = false;
        }
    }

}
