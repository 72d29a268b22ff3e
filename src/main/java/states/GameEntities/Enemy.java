/*
 * Enemy that chases, aims and fires while its health ratio is below 0.8 or its target check
 * passes, and walks back to spawn when neither holds. Once within one unit of spawn, it stands
 * still and keeps firing for as long as it is below full health. Bullets are advanced and pruned
 * every update, whichever branch ran.
 */
package states.GameEntities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class Enemy extends Unit {
    public static final int ENEMY = 1;

    public Enemy(float x, float y, float startAngle, float startDeltaAngle, float startVelocity,
                 TiledMapTileLayer collisionLayer, OrthographicCamera camera) {
        super(x, y, camera, collisionLayer);
        this.unitType = ENEMY;
        this.angle = startAngle;
        this.deltaAngle = startDeltaAngle;
        this.velocity = startVelocity;
        this.shootingCoolDown = 0.5f;
        r = 1;
        g = 0.6f;
        b = 0.3f;
    }

    public Enemy(float x, float y, float startAngle, float startDeltaAngle, float startVelocity,
                 TiledMapTileLayer collisionLayer, OrthographicCamera camera, Room room) {
        this(x, y, startAngle, startDeltaAngle, startVelocity, collisionLayer, camera);
        this.shapex = room.shapex;
        this.shapey = room.shapey;
    }

    @Override
    public void update() {
        if(((health / maxHealth < 0.8) || containsTarget()))
        {
            collideAndMove();
            rotate();
            shoot();
        }
        else if(Math.abs(xPos - startX) > 1 || Math.abs(yPos - startY) > 1)
            returnToSpawn();
        else if(this.health != maxHealth)
        {
            rotate();
            shoot();
            // walk is cleared because this branch makes no move.
            walk = false;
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
        // Cooldown of 0.5 s, counted only in frames where shoot runs.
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
