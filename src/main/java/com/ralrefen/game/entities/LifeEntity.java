/*
 * Spawns a small circular dynamic body at a pixel position and moves it as a walking pickup. While
 * it is on the floor it keeps a constant horizontal speed, turns around when flagged as collided
 * and stops when caught. Off the floor it gets an extra downward push. The flags are set from
 * outside, and draw copies the body position onto the actor each frame.
 */
package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralrefen.game.Constants;
import com.ralrefen.game.MainGame;

public class LifeEntity extends Actor {

    private World world;
    private Texture texture;
    private Body body;
    private float speedX;
    private float speedY;
    private CircleShape shape;
    private Fixture fixture;
    private boolean onFloor = false;
    private boolean collided = false;
    private boolean falling = false;
    private boolean rightDirection = false;
    private boolean catched = false;

    public LifeEntity(World world, Texture texture, Vector2 position) {
        this.world = world;
        this.texture = texture;

        // Position is converted to meters and size is fixed at 0.16 meters; X and Y stay in meters
        // until the first draw sets them in pixels.
        setX((position.x / Constants.PIXELS_IN_METER));
        setY((position.y / Constants.PIXELS_IN_METER));
        setHeight(0.16f);
        setWidth(0.16f);

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        body = world.createBody(bodyDef);
        body.setFixedRotation(true);

        // A new body has zero velocity, so speedY is 0 and the body starts moving right at 0.5,
        // while speedX itself holds -0.5.
        speedX = -0.5f;
        speedY = body.getLinearVelocity().y;
        body.setLinearVelocity(-speedX, speedY);

        shape = new CircleShape();
        shape.setRadius(getHeight() / 2);

        FixtureDef fdef = new FixtureDef();
        // The category marks the fixture as a life and the mask limits which categories it
        // touches.
        fdef.filter.categoryBits = MainGame.LIFE_BIT;
        fdef.filter.maskBits = 115;
        fdef.shape = shape;
        fdef.density = 1;
        fdef.restitution = 0;

        fixture = body.createFixture(fdef);
        fixture.setUserData("life");

        setSize(getWidth()*Constants.PIXELS_IN_METER, getHeight()*Constants.PIXELS_IN_METER);

    }

    @Override
    public void act(float delta) {
        // getY is the pixel position from the last draw. Below -100 the entity leaves the floor
        // state and is marked falling, but the velocity is still set this frame; a caught entity
        // is halted and the method returns.
        if (isOnFloor()) {
            if (getY() < -100 || isCatched()) {
                if ((getY() < -100)) {
                    setOnFloor(false);
                    setFalling(true);
                } else {
                    body.setLinearVelocity(0, 0);
                    return;
                }
            } else
                if (isCollided()) {
                    // Each collided flag reverses the direction once, so -0.5 becomes 0.5, and is
                    // cleared so the next frame does not reverse again.
                    if (isRightDirection()) {
                        setRightDirection(false);
                    } else {
                        setRightDirection(true);
                    }
                    speedX = -speedX;
                    setCollided(false);
                }
            // Setting speedY, which is 0, every frame cancels vertical velocity while on the
            // floor.
            body.setLinearVelocity(speedX, speedY);
        } else {
                // The force is applied on every frame off the floor, in addition to any gravity
                // the world applies.
                body.applyForceToCenter(new Vector2(0,-0.5f), true);
        }
    }


    public void draw(Batch batch, float parentAlpha) {

        setPosition(body.getPosition().x * Constants.PIXELS_IN_METER, body.getPosition().y * Constants.PIXELS_IN_METER);
        // The texture is drawn shifted by half its size from the body position.
        batch.draw(texture, getX() + (getWidth() / 2) , getY() + (getHeight() / 2), getWidth(), getHeight());

    }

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

    // Getters and setters

    public Body getBody() {
        return body;
    }

    public Fixture getFixture() {
        return fixture;
    }

    public boolean isOnFloor() {
        return onFloor;
    }

    public void setOnFloor(boolean onFloor) {
        this.onFloor = onFloor;
    }

    public boolean isCollided() {
        return collided;
    }

    public void setCollided(boolean collided) {
        this.collided = collided;
    }

    public boolean isFalling() {
        return falling;
    }

    public void setFalling(boolean falling) {
        this.falling = falling;
    }

    public boolean isRightDirection() {
        return rightDirection;
    }

    public void setRightDirection(boolean rightDirection) {
        this.rightDirection = rightDirection;
    }

    public boolean isCatched() {
        return catched;
    }

    public void setCatched(boolean catched) {
        this.catched = catched;
    }
}
