/*
 * Builds a static Box2D box from a map object's rectangle and exposes it as a Scene2D actor that
 * paints nothing. The constructor reads pixel x, y, width and height from the map properties and
 * converts them to meters for the body and fixture. It then tags the fixture "spike" with the
 * spike category bit and scales the actor's position and size back to pixels. detach tears down
 * the body; the touched flag is only stored for callers.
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

public class SpikeEntity extends Actor {
    private World world;
    private Texture texture;
    private Body body;
    private PolygonShape shape;
    private Fixture fixture;
    private boolean touched = false;

    public SpikeEntity(World world, Texture texture, MapObject mapObject){
        this.world = world;
        this.texture = texture;

        // Each property is cast to float, so a missing key produces a null that throws
        // NullPointerException on unboxing.
        this.setX(((float)mapObject.getProperties().get("x"))/Constants.PIXELS_IN_METER);
        this.setY(((float)mapObject.getProperties().get("y"))/Constants.PIXELS_IN_METER);

        this.setWidth(((float)mapObject.getProperties().get("width"))/Constants.PIXELS_IN_METER);
        this.setHeight(((float)mapObject.getProperties().get("height"))/Constants.PIXELS_IN_METER);

        BodyDef def = new BodyDef();
        // The body center is set at the map x, y shifted down by 0.12 m; the box below is centered
        // on this point.
        def.position.set(this.getX(),(this.getY()-0.12f));

        def.type = BodyDef.BodyType.StaticBody;

        body = world.createBody(def);

        shape = new PolygonShape();
        // setAsBox takes half extents, so the box is the full width by height.
        shape.setAsBox(this.getWidth()/2f, this.getHeight()/2f);

        fixture = body.createFixture(shape, 1);
        fixture.setRestitution(0f);
        fixture.setUserData("spike");

        // Replaces the default filter category; the fresh Filter keeps the default mask.
        this.setCategoryFilter(MainGame.SPIKE_BIT);
        this.setPosition(this.getX()*Constants.PIXELS_IN_METER,this.getY()*Constants.PIXELS_IN_METER);
        this.setSize(this.getWidth()*Constants.PIXELS_IN_METER, this.getHeight()*Constants.PIXELS_IN_METER);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

    }

    /**
     * The shape is disposed and the fixture destroyed before the body is removed from the world.
     */
    public void detach(){
        shape.dispose();
        body.destroyFixture(fixture);
        world.destroyBody(body);
    }

    public void setCategoryFilter(short filterBit){
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        fixture.setFilterData(filter);
    }

    public Body getBody() {
        return body;
    }

    public Fixture getFixture() {
        return fixture;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }
}
