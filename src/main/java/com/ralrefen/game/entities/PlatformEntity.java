/*
 * Builds a moving platform from a Tiled map rectangle as a kinematic Box2D body. It travels
 * horizontally at 0.5 meters per second and turns around after going a set pixel distance either
 * side of its start. The map object's direction and distance properties give the first heading and
 * the range. act checks the actor's pixel X against those bounds, and draw refreshes that X from
 * the body before painting a tile image, so both must run each frame.
 */
package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralrefen.game.Constants;
import com.ralrefen.game.MainGame;

public class PlatformEntity extends Actor {

    private World world;
    private Texture texture;
    public float speedX;
    public float speedY;
    public float originalXPos = 0;
    public float originalYPos = 0;
    private int distance = 0;
    private Body body;
    private PolygonShape shape;
    private Fixture fixture;
    private boolean goingRight = false;
    private boolean collided = false;
    private OrthogonalTiledMapRenderer renderer;


    public PlatformEntity(World world, Texture texture, MapObject mapObject, OrthogonalTiledMapRenderer mapRenderer) {
        this.renderer = mapRenderer;
        this.world = world;
        this.texture = texture;

        setX((float) mapObject.getProperties().get("x") / Constants.PIXELS_IN_METER);
        setY((float) mapObject.getProperties().get("y") / Constants.PIXELS_IN_METER);
        setWidth((float) mapObject.getProperties().get("width") / Constants.PIXELS_IN_METER);
        setHeight((float) mapObject.getProperties().get("height") / Constants.PIXELS_IN_METER);

        // The start point is kept in pixels because act compares it with the pixel position
        // written by draw.
        originalXPos = getX()*Constants.PIXELS_IN_METER;
        originalYPos = getY()*Constants.PIXELS_IN_METER;

        // Any direction other than right or left leaves speedX at 0, so the platform stands still.
        if (mapObject.getProperties().get("direction") != null) {
            if (mapObject.getProperties().get("direction").equals("right")) {
                setGoingRight(true);
                speedX = 0.5f;
            }
            if (mapObject.getProperties().get("direction").equals("left")) {
                setGoingRight(false);
                speedX = -0.5f;
            }
        }

        if (mapObject.getProperties().get("distance") != null) {
            // The distance property must be an Integer or the cast throws; it is measured in
            // pixels.
            distance = (int) mapObject.getProperties().get("distance");
        }

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        // A kinematic body moves only by the velocity it is given and is not moved by forces or
        // collisions.
        bodyDef.type = BodyDef.BodyType.KinematicBody;

        body = world.createBody(bodyDef);

        /*The sign of speedX defines the direction: positive moves to the right, negative to the left*/
        speedY = body.getLinearVelocity().y;
        body.setLinearVelocity(speedX, speedY);

        shape = new PolygonShape();
        shape.setAsBox(getWidth() / 2, getHeight() / 2);

        fixture = body.createFixture(shape, 1.0f);
        fixture.setUserData("platform");

        setCategoryFilter(MainGame.PLATFORM_BIT);

        // The position and the size go back to pixels, as act compares pixel positions.
        setPosition(originalXPos, originalYPos);
        setSize(getWidth()*Constants.PIXELS_IN_METER, getHeight()*Constants.PIXELS_IN_METER);
    }

    /**
     * With originalXPos 320 and distance 64, a platform going right turns once X reaches 384, and
     * going left once X drops to 256. X comes from the previous draw, so the turn lags by one
     * frame. With distance 0 the direction flips on every call.
     */
    @Override
    public void act(float delta) {
        if (isGoingRight()) {
            if (getX() < originalXPos + distance)  {
                //nothing to do here
            } else {
                speedX = -speedX;
                setGoingRight(false);
            }
        } else {
            if (getX() > originalXPos - distance) {
                //nothing to do here
            } else {
                speedX = -speedX;
                setGoingRight(true);
            }
        }
        /*The sign of speedX defines the direction of the platform: positive moves to the right, negative to the left*/
        body.setLinearVelocity(speedX, speedY);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // This code is to control body position on main screen
        // body.getPosition is on meters
        // getY is on pixels
        // Must multiply just the rendered print on the screen
        setPosition(body.getPosition().x * Constants.PIXELS_IN_METER, body.getPosition().y * Constants.PIXELS_IN_METER);

        // Each frame looks up a fixed tile of the first tileset and draws it 32 by 32 pixels, 13
        // pixels below the body position.
        batch.draw(renderer.getMap().getTileSets().getTileSet(0).getTile(199).getTextureRegion(), getX(), getY()-13, 32, 32);

        }

    /**
     * Call this outside the world step; the body is unusable afterwards.
     */
    public void detach() {
        shape.dispose();
        body.destroyFixture(fixture);
        world.destroyBody(body);
    }

    public void setCategoryFilter(short filterBit) {
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        fixture.setFilterData(filter);
    }

    public TiledMapTileLayer.Cell getCell() {
        // Tiles are 32 pixels wide: pixel position / 32 gives the column and row
        TiledMapTileLayer layer = (TiledMapTileLayer) renderer.getMap().getLayers().get("Elements");
        // Fails if there is no tile layer named Elements; the cell is null where the layer has no
        // tile there. For example, X 100 and Y 70 give column 3, row 2.
        return layer.getCell((int) (getX() / 32), (int) (getY() / 32));
    }

    public Vector2 getVelocity() {
        // Returns a new vector, so changing it does not change the body's velocity.
        return new Vector2(body.getLinearVelocity().x, body.getLinearVelocity().y);
    }

    public boolean isCollided() {
        return collided;
    }

    public void setCollided(boolean collided) {
        this.collided = collided;
    }

    public Body getBody() {
        return body;
    }

    public Fixture getFixture() {
        return fixture;
    }

    public boolean isGoingRight() {
        return goingRight;
    }

    public void setGoingRight(boolean goingRight) {
        this.goingRight = goingRight;
    }


}
