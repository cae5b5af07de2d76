/*
 * Turns a rectangle object from a Tiled map into a static Box2D body and keeps the flags that tie
 * it to its tile in the Elements layer. Map values are divided by PIXELS_IN_METER to build the
 * body in meters, then multiplied back so the actor's position and size stay in pixels, which
 * getCell relies on. hitWithHead changes the tile: a box gets a replacement tile and is marked
 * touched, while any other block loses its tile and its fixture gets the destroyed category.
 * detach frees the shape and removes the body from the world.
 */
package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralrefen.game.Constants;
import com.ralrefen.game.MainGame;

public class BlockEntity extends Actor {

    private Texture overfloor;
    private boolean collided = false;
    private boolean box = false;
    private boolean touched = false;
    private boolean headTouched = false;
    /**
     * Stays empty when the map object has neither a life nor a water property.
     */
    private String item ="";
    private int numberOfItems = 1;
    private OrthogonalTiledMapRenderer renderer;

    private World world;
    private Texture texture;
    private Body body;
    private PolygonShape shape;
    private Fixture fixture;


    public BlockEntity(World world, Texture texture, MapObject mapObject, OrthogonalTiledMapRenderer renderer) {

        this.renderer = renderer;
        this.world = world;
        this.texture = texture;

        // Get the data from the map object
        if (mapObject.getProperties().get("box") != null){
            setBox(true);
        }
        if (mapObject.getProperties().get("life") != null){
            setItem("life");
        }
        // Checked after life, so an object that has both properties ends up with item water.
        if (mapObject.getProperties().get("water") != null){
            setItem("water");
        }
        // A missing x, y, width or height property makes the unboxing in these divisions throw.
        setX((Float) mapObject.getProperties().get("x")/Constants.PIXELS_IN_METER);
        setY((Float) mapObject.getProperties().get("y")/Constants.PIXELS_IN_METER);
        setWidth((Float) mapObject.getProperties().get("width") / Constants.PIXELS_IN_METER);
        setHeight((Float) mapObject.getProperties().get("height") / Constants.PIXELS_IN_METER);

        // Set the type of the bodyDef
        BodyDef bodyDef = new BodyDef();
        // setAsBox centres the box on the body origin, so the map object's stored x and y become
        // the body's centre.
        bodyDef.position.set(getX(),getY());
        bodyDef.type = BodyDef.BodyType.StaticBody;

        // Create the body by the defined body
        body = world.createBody(bodyDef);

        // Create the shape
        shape = new PolygonShape();
        shape.setAsBox(getWidth() / 2, getHeight() / 2);

        fixture = body.createFixture(shape, 1f); // 1 is the density
        fixture.setRestitution(0);
        // Tags the fixture with "block" so code that reads fixture user data can tell it is a
        // block.
        fixture.setUserData("block");

        // Set the category filter bit of the block
        setCategoryFilter(MainGame.BLOCK_BIT);

        // Method for set the position and size in the screen units.
        setPosition(getX() * Constants.PIXELS_IN_METER, getY() * Constants.PIXELS_IN_METER);
        // After this the actor holds pixels again; for example, a map x of 96 becomes 96 /
        // PIXELS_IN_METER meters for the body and goes back to 96 here.
        setSize(getWidth() * Constants.PIXELS_IN_METER, getHeight() * Constants.PIXELS_IN_METER);

    }

    /**
     * The block draws nothing itself; what is seen is its tile in the map.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

    }

    public void detach(){
        // Disposing the shape and destroying the body
        shape.dispose();
        // Box2D does not allow destroying fixtures or bodies while World.step is running, so this
        // must be called between steps.
        body.destroyFixture(fixture);
        world.destroyBody(body);
    }

    public void setCategoryFilter(short filterBit){
        // A new Filter keeps Box2D's default mask and group index, so only the category differs
        // from the defaults.
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        fixture.setFilterData(filter);
    }

    public void hitWithHead(){

        if (isBox()) {
            // A box stays solid and is shown with the tile of id 218 from the first tileset;
            // touched records that it was hit.
            getCell().setTile(renderer.getMap().getTileSets().getTileSet(0).getTile(218));
            setTouched(true);
        } else{
            // Other blocks lose their tile and switch to DESTROYED_BIT, and their body stays in
            // the world until detach is called.
            getCell().setTile(null);
            setCategoryFilter(MainGame.DESTROYED_BIT);
        }

    }

    public TiledMapTileLayer.Cell getCell(){
        TiledMapTileLayer layer = (TiledMapTileLayer) renderer.getMap().getLayers().get("Elements");
        // Uses the pixel position with 32-pixel cells, so a block at x 96, y 64 maps to column 3,
        // row 2.
        return layer.getCell((int)(getX() / 32), (int)(getY() / 32));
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

    public boolean isBox() {
        return box;
    }

    public void setBox(boolean box) {
        this.box = box;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getNumberOfItems() {
        return numberOfItems;
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
    }


    public boolean isHeadTouched() {
        return headTouched;
    }

    public void setHeadTouched(boolean headTouched) {
        this.headTouched = headTouched;
    }
}
