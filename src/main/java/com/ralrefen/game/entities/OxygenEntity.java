/*
 * Places an oxygen pickup from a Tiled map rectangle as a static sensor body tagged "oxygen" with
 * the oxygen category bit, so contacts are reported without pushing other bodies. The actor keeps
 * pixel position and size for drawing, the caught flag is set from outside, and detach removes the
 * body.
 */
package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralrefen.game.Constants;
import com.ralrefen.game.MainGame;

public class OxygenEntity extends Actor {

    private World world;
    private Texture texture;
    private Body body;
    private PolygonShape shape;
    private Fixture fixture;
    private boolean catched = false;
    private MapObject mapObject;

    public OxygenEntity(World world, Texture texture, MapObject mapObject) {
        this.mapObject = mapObject;
        this.world = world;
        this.texture = texture;

        // Each property must be stored as a Float, or the cast throws.
        setX((float) mapObject.getProperties().get("x") / Constants.PIXELS_IN_METER);
        setY((float) mapObject.getProperties().get("y") / Constants.PIXELS_IN_METER);
        setWidth((float) mapObject.getProperties().get("width") / Constants.PIXELS_IN_METER);
        setHeight((float) mapObject.getProperties().get("height") / Constants.PIXELS_IN_METER);

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.StaticBody;

        body = world.createBody(bodyDef);

        shape = new PolygonShape();
        shape.setAsBox(getWidth() / 2, getHeight() / 2);

        fixture = body.createFixture(shape, 1.0f);
        // A sensor takes part in contact callbacks but gives no collision response.
        fixture.setSensor(true);
        fixture.setUserData("oxygen");

        setCategoryFilter(MainGame.OXYGEN_BIT);

        setPosition(getX()*Constants.PIXELS_IN_METER,getY()*Constants.PIXELS_IN_METER);
        setSize(getWidth()*Constants.PIXELS_IN_METER, getHeight()*Constants.PIXELS_IN_METER);
    }


    /**
     * The position is fixed at construction and not read from the body; the texture is drawn at
     * half the object's size, shifted 8 pixels right and up.
     */
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(texture, getX() + 8, getY() + 8, getWidth() / 2, getHeight() / 2);
    }


    /**
     * Call this outside the world step; the body is unusable afterwards.
     */
    public void detach() {
        shape.dispose();
        body.destroyFixture(fixture);
        world.destroyBody(body);
    }

    /**
     * Replaces the whole filter, so mask and group go back to their defaults.
     */
    public void setCategoryFilter(short filterBit) {
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        fixture.setFilterData(filter);
    }

    public boolean isCatched() {
        return catched;
    }

    public void setCatched(boolean catched) {
        this.catched = catched;
    }

    public Body getBody() {
        return body;
    }
}
