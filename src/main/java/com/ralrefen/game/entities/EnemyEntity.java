package com.ralrefen.game.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Walking enemy: a dynamic Box2D body with a body circle and a head circle, drawn as a 4-frame
 * walk animation.
 */
public class EnemyEntity extends Actor {

    private TextureRegion textureRegionAnimation;
    private Animation<TextureRegion> animation;
    private float elapsedTime;
    private boolean touched = false;
    private boolean onFloor = false;
    private boolean collided = false;
    private boolean falling = false;
    private boolean rightDirection = false;

    private World world;
    private Texture texture;
    private Body body;
    private float speedX, speedY;
    private CircleShape shape;
    private Fixture fixture;
    private CircleShape head;

    // Frames animations
    private Texture walkTexture;
    private Texture walkRevTexture;
    private TextureRegion[] walkAnimationFrames;
    private TextureRegion[] walkRevAnimationFrames;

    public EnemyEntity(World world, Texture texture, MapObject mapObject) {

        // Store the world and the texture
        this.world = world;
        this.texture = texture;

        // Get the data from the map object
        setX((Float) mapObject.getProperties().get("x") / Constants.PIXELS_IN_METER);
        setY((Float) mapObject.getProperties().get("y") / Constants.PIXELS_IN_METER);
        setWidth((Float) mapObject.getProperties().get("width") / Constants.PIXELS_IN_METER);
        setHeight((Float) mapObject.getProperties().get("height") / Constants.PIXELS_IN_METER);

        // Set the type of the bodyDef
        BodyDef bodyDef = new BodyDef();
        // Position of the bodyDef (body).
        bodyDef.position.set(getX(), getY());
        // Set the type of the bodyDef
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Create the body by the defined body
        body = world.createBody(bodyDef);
        // Fixed the rotation on the body for avoid unwanted rotations on the collisions
        body.setFixedRotation(true);
        // speedX changes sign on every collision. act() applies it while the enemy is on the
        // floor.
        speedX = -0.5f;
        // A new body has zero velocity, so speedY is 0. It is reused every frame in act().
        speedY = body.getLinearVelocity().y;
        body.setLinearVelocity(-speedX, speedY);
        shape = new CircleShape();
        shape.setRadius(0.08f);

        // FixtureDef of the side and set the fixture in the body
        FixtureDef fdef = new FixtureDef();
        // Category 128 is not in the mask, so enemies never collide with each other.
        fdef.filter.categoryBits = MainGame.ENEMY_BIT;
        // 1139 = 1024 + 64 + 32 + 16 + 2 + 1. It includes blocks (64) but not hit blocks (256).
        fdef.filter.maskBits = 1139;

        fdef.shape = shape;
        fdef.density = 1f;
        fdef.restitution = 0;

        // The field is reassigned by the head fixture below. getFixture(), setCategoryFilter() and
        // detach() act on the head.
        fixture = body.createFixture(fdef);
        fixture.setUserData("enemy");

        // FixtureDef of the head
        head = new CircleShape();
        // The head sits 0.1 above the centre and reuses fdef, so it has the same filter bits.
        // Restitution 0.5 makes it bounce.
        head.setRadius(0.06f);
        head.setPosition(new Vector2(0, 0.1f));

        fdef.shape = head;
        fdef.density = 1f;
        fdef.restitution = 0.5f;

        fixture = body.createFixture(fdef);
        fixture.setUserData("enemyhead");

        // Load the textures
        walkTexture = new Texture("spritesheets/enemy_walk.png");
        walkRevTexture = new Texture("spritesheets/enemy_walk_reverse.png");

        // Create two arrays of the texture regions with clipped every one frame in spriteSheets
        walkAnimationFrames = new TextureRegion[4];
        walkRevAnimationFrames = new TextureRegion[4];

        // Fill the arrays with the animation frames
        walkAnimationFrames = setFrameAnimations(walkTexture, walkAnimationFrames);
        walkRevAnimationFrames = setFrameAnimations(walkRevTexture, walkRevAnimationFrames);

        // Set animation by the animation variable. Each frame will be played for 1/6 second
        setAnimation(Constants.DEFAULT_FRAME_DURATION, walkRevAnimationFrames);

        // Method for set the size in the screen. It is usefully for draw the Actor.
        setSize(getWidth() * Constants.PIXELS_IN_METER, getHeight() * Constants.PIXELS_IN_METER);

    }

    @Override
    public void act(float delta) {

        elapsedTime += Gdx.graphics.getDeltaTime();

        if (isOnFloor()){

            // getY() is in pixels from the last draw. Below -100 the enemy starts falling, and a
            // touched enemy is stopped.
            if (getY() < -100 || isTouched()){
                if (getY() < -100){
                    setOnFloor(false);
                    setFalling(true);
                } else{
                    body.setLinearVelocity(0f, 0f);
                    return;
                }
            }else if (isCollided()){
                if (isRightDirection()) {
                    setAnimation(Constants.DEFAULT_FRAME_DURATION, walkRevAnimationFrames);
                    setRightDirection(false);
                } else {
                    setAnimation(Constants.DEFAULT_FRAME_DURATION, walkAnimationFrames);
                    setRightDirection(true);
                }
                speedX = -speedX;
                setCollided(false);
            }

            // Set velocity equal of the original
            body.setLinearVelocity(speedX, speedY);

        } else {
            // Apply force to the mob object to fall down
            body.applyForceToCenter(new Vector2(0, -0.5f), true);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Updating the enemyBody position
        setPosition(body.getPosition().x * Constants.PIXELS_IN_METER, body.getPosition().y * Constants.PIXELS_IN_METER);

        // Draw the animations
        batch.draw(getAnimation(), getX(), getY() + 6f, getWidth(), getHeight());

    }

    public void detach(){

        // Disposing the shapes, destroying the body and disposing the textures
        shape.dispose();
        head.dispose();
        body.destroyFixture(fixture);
        world.destroyBody(body);
        walkTexture.dispose();
        walkRevTexture.dispose();

    }

    public TextureRegion getAnimation() {
        // Looping key frame at the accumulated time.
        textureRegionAnimation = animation.getKeyFrame(elapsedTime, true);
        return textureRegionAnimation;
    }

    public void setAnimation(float duration, TextureRegion[] t){
        animation = new Animation<TextureRegion>(duration, t);
    }

    private TextureRegion[] setFrameAnimations(Texture texture, TextureRegion[] textureRegions){

        // Create a TextureRegion of arrays with clipped every one frame in spriteSheets
        TextureRegion[][] tmpFrames = TextureRegion.split(texture, 32, 32);

        for (int i = 0; i < textureRegions.length; i++) {
            textureRegions[i] = tmpFrames[0][i];
        }

        return textureRegions;

    }

    public void setCategoryFilter(short filterBit){
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        fixture.setFilterData(filter);
    }

    /**
     * Clearing onFloor makes act() keep pushing the enemy down on later frames.
     */
    public void fall(){
        setOnFloor(false);
        body.setLinearVelocity(0f, 0f);
        // Apply force to the mob object to fall down
        body.applyForceToCenter(new Vector2(0, -0.5f), true);
    }

    public void die(){
        // Removes only the actor, after its next act(). The body remains until detach().
        addAction(Actions.removeActor());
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
}
