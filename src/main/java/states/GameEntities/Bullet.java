/*
 * Models one projectile. The constructor places it near the shooter and plays a gunshot whose
 * volume fades with distance from the player. Each update moves it a fixed step along its angle,
 * then checks the map and every listed enemy for a hit. A blocked tile or a hit sets shouldRemove,
 * and the owning unit's update loop reads that flag to drop the bullet. draw renders it with a
 * shared static batch through the owner's camera.
 */
package states.GameEntities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.jalnetor.game.GameMap;

public class Bullet {
    private float damage;
    static final float initVelocity = 7;
    static SpriteBatch batch = new SpriteBatch();
    static Texture bulletTexture = new Texture("maps/bullet.png");
    static TextureRegion frame =
            new TextureRegion(bulletTexture, bulletTexture.getWidth(), bulletTexture.getHeight());
    int type;
    float x;
    float y;
    public float dp = 4;
    float velocity;
    float angle;
    boolean shouldRemove;
    OrthographicCamera camera;
    TiledMapTileLayer collisionLayer;

    public static Sound playerShotSound = Gdx.audio.newSound(Gdx.files.internal("maps\\gun.mp3"));
    public static Sound enemyShotSound = Gdx.audio.newSound(Gdx.files.internal("maps\\gun1.mp3"));
    Player player;
    float distance;

    Unit enemy;

    public Bullet(float x, float y, int type, float angle, float bulletDamage, OrthographicCamera camera, TiledMapTileLayer collisionLayer) {
        this.type = type;
        this.camera = camera;
        this.collisionLayer = collisionLayer;
        this.angle = angle;
        // The start point is offset by 12.5 plus a vector of length sqrt(2)*dp at angle+45
        // degrees. At angle 0 with dp 4, that vector is about (4, 4), so the bullet starts near
        // (x+16.5, y+16.5).
        this.x = x + 12.5f + ((float) (Math.sqrt(2) * dp * Math.cos((angle + 45) /180 * Math.PI)));
        this.y = y + 12.5f + ((float) (Math.sqrt(2) * dp * Math.sin((angle + 45) /180 * Math.PI)));
        this.velocity = initVelocity;
        this.damage = bulletDamage;
        this.shouldRemove = false;
        shootSound();
    }

    public void shootSound() {
        player = GameMap.player;
        distance = (float) Math.sqrt((x - player.xPos) * (x - player.xPos) + (y - player.yPos) * (y - player.yPos));
        if (GameMap.sound) {
            if(type==Player.PLAYER) {
                // Volume falls linearly to silence at 250 units from the player; for example, a
                // shot 100 units away plays at 0.6.
                playerShotSound.play(distance < 250 ? 1 - distance / 250 : 0);
            }
            else {
                enemyShotSound.play(distance < 250 ? 1 - distance / 250 : 0);
            }
        }
    }

    public void update(){
        // Moves a fixed 7 units per update, not scaled by frame time; the +90 makes angle 0 travel
        // straight up.
        this.x += velocity * Math.cos((angle + 90) / 180 * Math.PI);
        this.y += velocity * Math.sin((angle + 90) / 180 * Math.PI);
        checkMapCollision();
        checkEnemyCollision();
    }
    public void draw()
    {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(frame, x, y, 0, 0, 8, 13, 1, 1, angle);
        batch.end();
    }

    private void checkMapCollision()
    {
        if(this.collisionLayer.getCell((int) (x / GameMap.tileW), (int) (y / GameMap.tileH)).getTile().getProperties().containsKey("blocked"))
            shouldRemove = true;
    }
    private void checkEnemyCollision()
    {
        for (int i = 0; i < GameMap.enemyList.size(); i++)
        {
            enemy = GameMap.enemyList.get(i);
            // The hit box is a MODEL_SIZE square from the unit's corner, with strict bounds. Units
            // whose unitType equals the bullet's type are passed through. The loop stops at the
            // first hit, so one bullet damages at most one unit.
            if(( x > enemy.xPos) && (x < enemy.xPos + Unit.MODEL_SIZE)
                    && (y > enemy.yPos) && (y < enemy.yPos + Unit.MODEL_SIZE) && ((enemy.unitType)!=type))
            {
                enemy.damaged(damage);
                shouldRemove = true;
                break;
            }
        }
    }
}
