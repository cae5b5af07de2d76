/*
 * Turns a rectangle from a Tiled map object into a static Box2D box with zero restitution, tagged
 * "ground" and with the ground category bit, and wraps it in a scene2d actor that draws nothing.
 * The constructor reads the rectangle in pixels, builds the body in meters, then puts pixel values
 * back on the actor; detach removes the body from the world.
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

public class GroundEntity extends Actor {

    private World world;
    private Texture ground;
    private Body body;
    private PolygonShape shape;
    private Fixture fixture;
    private boolean collided = false;

    public GroundEntity(World world, Texture ground, MapObject mapObject) {
        this.world = world;
        this.ground = ground;

        // Each of x, y, width and height must be stored as a Float, or the cast throws; with 32
        // pixels per meter, a 64-pixel width becomes 2 meters.
        setX((float) mapObject.getProperties().get("x") / Constants.PIXELS_IN_METER);
        setY((float) mapObject.getProperties().get("y") / Constants.PIXELS_IN_METER);
        setWidth((float) mapObject.getProperties().get("width") / Constants.PIXELS_IN_METER);
        setHeight((float) mapObject.getProperties().get("height") / Constants.PIXELS_IN_METER);


        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.StaticBody;

        body = world.createBody(bodyDef);

        shape = new PolygonShape();
        // setAsBox takes half extents, so the box spans the full width and height centered on the
        // body position.
        shape.setAsBox(getWidth() / 2, getHeight() / 2);

        fixture = body.createFixture(shape, 1.0f);
        fixture.setRestitution(0);
        fixture.setUserData("ground");

        setCategoryFilter(MainGame.GROUND_BIT);

        // Only the actor goes back to pixels; the body stays in meters.
        setPosition(getX()*Constants.PIXELS_IN_METER,getY()*Constants.PIXELS_IN_METER);
        setSize(getWidth()*Constants.PIXELS_IN_METER, getHeight()*Constants.PIXELS_IN_METER);
    }

    /**
     * Box2D forbids destroying bodies while the world is stepping, so call this outside the step
     * and its contact callbacks; body and fixture are unusable afterwards.
     */
    public void detach() {
        shape.dispose();
        body.destroyFixture(fixture);
        world.destroyBody(body);
    }

    /**
     * A fresh Filter keeps the default mask and group, so this replaces the whole filter, not only
     * the category.
     */
    public void setCategoryFilter(short filterBit) {
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        fixture.setFilterData(filter);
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

    @Override
    public void draw(Batch batch, float parentAlpha) {

    }

}
