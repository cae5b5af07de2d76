/*
 * Builds a static sensor box from a map object's rectangle and draws it with a texture. The
 * constructor reads position and size from the map properties in pixels, converts them to meters
 * for the body and fixture, and then scales them back to pixels for the actor. The fixture is a
 * sensor tagged "water", so it reports overlaps without pushing bodies away. The map object and a
 * catched flag are kept for callers.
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

public class WaterEntity extends Actor {
    private World world;
    private Texture texture;
    private Body body;
    private PolygonShape shape;
    private Fixture fixture;
    private MapObject mapObject;
    private boolean catched;

    public WaterEntity(World world, Texture texture, MapObject mapObject){

        this.mapObject = mapObject;
        this.world = world;
        this.texture = texture;

        // A missing property yields null, which throws NullPointerException when cast to float.
        this.setX(((float)mapObject.getProperties().get("x"))/Constants.PIXELS_IN_METER);
        this.setY(((float)mapObject.getProperties().get("y"))/Constants.PIXELS_IN_METER);

        this.setWidth((float)mapObject.getProperties().get("width")/Constants.PIXELS_IN_METER);
        this.setHeight((float)mapObject.getProperties().get("height")/Constants.PIXELS_IN_METER);

        BodyDef def = new BodyDef();
        // Unlike the spike body, the map position is used as the center without a vertical offset.
        def.position.set(this.getX(),this.getY());

        def.type = BodyDef.BodyType.StaticBody;

        body = world.createBody(def);


        shape = new PolygonShape();
        shape.setAsBox(this.getWidth()/2f, this.getHeight()/2f);

        fixture = body.createFixture(shape, 1);
        // As a sensor, the fixture produces contact events but no collision response.
        fixture.setSensor(true);
        fixture.setUserData("water");

        this.setCategoryFilter(MainGame.WATER_BIT);
        this.setPosition(this.getX()*Constants.PIXELS_IN_METER,this.getY()*Constants.PIXELS_IN_METER);
        this.setSize(this.getWidth()*Constants.PIXELS_IN_METER, this.getHeight()*Constants.PIXELS_IN_METER);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws the texture at half the actor's pixel size, shifted 8 pixels right and up.
        batch.draw(texture, this.getX()+8f , 8f+this.getY(), this.getWidth()/2f, this.getHeight()/2f);

    }

    @Override
    public void act(float delta) {
    }

    /**
     * Destroys the fixture before the body, after disposing the shape it was built from.
     */
    public void detach(){
        shape.dispose();
        body.destroyFixture(fixture);
        world.destroyBody(body);
    }

    /**
     * A fresh Filter sets only the category and keeps the default mask and group.
     */
    public void setCategoryFilter(short filterBit){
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

    public MapObject getMapObject() {
        return mapObject;
    }
}
