/*
 * Wraps a player-controlled Box2D body in a Scene2D actor. The constructor builds a dynamic,
 * fixed-rotation body with a circular main fixture and an edge fixture above it, loads six sprite
 * sheets and starts the idle animation. Each frame, act reads either the keyboard (desktop) or the
 * game screen's on-screen buttons, applies impulses and picks the walk or idle animation; draw
 * then copies the body position into the actor in pixels and paints the current key frame. Outside
 * callers change the jumping, canJump, onPlatform, damaged, alive and keyPressed flags through
 * setters, and these flags steer act. detach releases the physics objects and textures.
 */
package com.ralrefen.game.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ralrefen.game.Constants;
import com.ralrefen.game.MainGame;

public class PlayerEntity extends Actor {
    private World world;
    private Texture texture;
    private Body body;
    private CircleShape shape;
    private Fixture fixture;

    private Texture idleTexture;
    private Animation<TextureRegion> animation;
    private TextureRegion [] idleAnimationFrames;

    private Texture walkTexture;
    private TextureRegion [] walkAnimationFrames;

    private Texture jumpTexture;
    private TextureRegion [] jumpAnimationFrames;

    private Texture idleRevTexture;
    private TextureRegion [] idleRevAnimationFrames;

    private Texture walkRevTexture;
    private TextureRegion [] walkRevAnimationFrames;

    private Texture jumpRevTexture;
    private TextureRegion [] jumpRevAnimationFrames;

    private EdgeShape feet;
    private EdgeShape head;
    private Fixture headFixture;
    private boolean alive = true;
    private boolean jumping = false;
    /**
     * Cleared by act on the frame after a jump, and only setCanJump turns it back on, so a second
     * jump waits for a caller to re-enable it.
     */
    private boolean canJump = true;
    private boolean moving = false;
    private boolean damaged = false;
    private int lifes = Constants.CHARACTER_LIFES;
    /**
     * Seconds accumulated in act and never reset, so each newly set animation starts at this
     * running time rather than at its first frame.
     */
    private float elapsedTime;
    private TextureRegion textureRegionAnimation;
    private boolean rightDirection = true;
    private boolean onPlatform = false;
    /**
     * Arms a jump from the on-screen button: act jumps only while this is true and clears it when
     * it does, so setkeyPressed must set it again before the next button jump.
     */
    private boolean keyPressed = false;

    private MainGame game;

    public PlayerEntity(World world, Texture texture, Vector2 position, int lifes, MainGame game){
        //usamos posiciones de 100 x 100
        this.setX(position.x/Constants.PIXELS_IN_METER);
        this.setY(position.y/Constants.PIXELS_IN_METER);
        this.lifes = lifes;
        this.game = game;
        this.setDamaged(false);
        buildPlayer(world,texture);
    }

    private void buildPlayer(World world, Texture texture){
        this.world = world;
        this.texture = texture;

        // Width and height are held in meters here and are scaled back to pixels at the end of
        // buildPlayer.
        this.setWidth(Constants.PLAYER_WIDTH/Constants.PIXELS_IN_METER);
        this.setHeight(Constants.PLAYER_HEIGHT/Constants.PIXELS_IN_METER);

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(this.getX(),this.getY());

        bodyDef.type = BodyDef.BodyType.DynamicBody;

        body = world.createBody(bodyDef);
        // Fixed rotation keeps the head edge above the circle whatever the body collides with.
        body.setFixedRotation(true);

        shape = new CircleShape();
        // With radius 0.08 m, the circle's top is at y = 0.08, so the head edge at y = 0.11 sits
        // 0.03 m above it.
        shape.setRadius(0.08f);

        FixtureDef fdef = new FixtureDef();
        fdef.filter.categoryBits = MainGame.BENNY_BIT;
        fdef.filter.maskBits = 1789;
        fdef.shape = shape;
        fdef.density = 3f;
        fdef.restitution = 0f;
        fixture = body.createFixture(fdef);
        fixture.setUserData("player");

        // cabeza del jugador
        head = new EdgeShape();
        // The FixtureDef is reused, so each field the head needs is set again; the head gets a
        // mask that differs from the circle's.
        fdef.filter.categoryBits = MainGame.BENNY_BIT;
        fdef.filter.maskBits = 1277;
        head.set(new Vector2(-0.06f,0.11f),new Vector2(0.06f,0.11f));
        fdef.shape = head;
        fdef.density = 1;
        fdef.restitution = 0;
        headFixture = body.createFixture(fdef);
        headFixture.setUserData("playerhead");

        idleTexture = new Texture("spritesheets/benny_idle.png");
        walkTexture = new Texture("spritesheets/benny_walk.png");
        jumpTexture = new Texture("spritesheets/benny_jump.png");

        idleRevTexture = new Texture("spritesheets/benny_idle_reverse.png");
        walkRevTexture = new Texture("spritesheets/benny_walk_reverse.png");
        jumpRevTexture = new Texture("spritesheets/benny_jump_reverse.png");

        // Frames per sheet: idle 2, walk 6, jump 1. All are taken from the first row of their
        // sheet.
        idleAnimationFrames = new TextureRegion[2];
        walkAnimationFrames = new TextureRegion[6];
        jumpAnimationFrames = new TextureRegion[1];

        idleRevAnimationFrames = new TextureRegion[2];
        walkRevAnimationFrames = new TextureRegion[6];
        jumpRevAnimationFrames = new TextureRegion[1];

        idleAnimationFrames = setFrameAnimations(idleTexture,idleAnimationFrames);
        walkAnimationFrames = setFrameAnimations(walkTexture,walkAnimationFrames);
        jumpAnimationFrames = setFrameAnimations(jumpTexture,jumpAnimationFrames);

        idleRevAnimationFrames = setFrameAnimations(idleRevTexture,idleRevAnimationFrames);
        walkRevAnimationFrames = setFrameAnimations(walkRevTexture,walkRevAnimationFrames);
        jumpRevAnimationFrames = setFrameAnimations(jumpRevTexture,jumpRevAnimationFrames);

        // Starts on the idle animation facing right, matching the initial rightDirection.
        this.setAnimation(Constants.DEFAULT_FRAME_DURATION,idleAnimationFrames);
        // Dividing by PIXELS_IN_METER and then multiplying by it returns the actor size to the
        // pixel dimensions from Constants.
        this.setSize(this.getWidth()*Constants.PIXELS_IN_METER, this.getHeight()*Constants.PIXELS_IN_METER);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The body position is in meters; scaling it every frame keeps the actor on top of the
        // physics body.
        this.setPosition(body.getPosition().x * Constants.PIXELS_IN_METER, body.getPosition().y * Constants.PIXELS_IN_METER);
        // The key frame comes from elapsedTime and is drawn 6 pixels above the scaled body
        // position.
        batch.draw(getAnimation(), this.getX(), 6f+this.getY(), this.getHeight(), this.getWidth());

    }

    @Override
    public void act(float delta) {
        // Uses the global graphics delta rather than the delta parameter, so the animation clock
        // ignores any time scaling applied by the stage.
        elapsedTime += Gdx.graphics.getDeltaTime();

        float velocityY = body.getLinearVelocity().y;
        float velocityX = body.getLinearVelocity().x;

        // Reset every frame; only a pending jump or handled input below sets it to true again.
        this.setMoving(false);
        if(this.isAlive() && !this.isDamaged()){
            // Finishes a jump launched by goJump on the previous frame: the flag is cleared,
            // further jumps are blocked, and a 0.5 downward force is applied for this step.
            if(this.isJumping()){
                this.setJumping(false);
                this.setCanJump(false);
                this.setMoving(true);
                body.applyForceToCenter(new Vector2(0,-0.5f), true);
            }else{

                if(game.gameScreen.isDesktopVersion()){
                    // Idle case: neither A nor D is held and neither SPACE nor W was pressed this
                    // frame.
                    if (!Gdx.input.isKeyPressed(Input.Keys.A) && !Gdx.input.isKeyPressed(Input.Keys.D) && !Gdx.input.isKeyJustPressed(Input.Keys.SPACE) && !Gdx.input.isKeyJustPressed(Input.Keys.W) ) {

                        if(!this.isOnPlatform()){
                            // Horizontal speed is cut to zero so the body stops sliding, except
                            // while onPlatform is set, when the velocity is left unchanged.
                            body.setLinearVelocity(0,velocityY);
                        }
                        if(this.isRightDirection()){
                            this.setAnimation(Constants.DEFAULT_FRAME_DURATION, idleAnimationFrames);
                        }else{
                            this.setAnimation(Constants.DEFAULT_FRAME_DURATION, idleRevAnimationFrames);
                        }




                    } else {
                        this.setMoving(true);
                        // The limit check uses >=, so at a velocity of exactly -PLAYER_SPEED_LIMIT
                        // one more impulse is still applied and can push the speed past the limit.
                        // With A and D both held, goLeft and then goRight run: the impulses cancel
                        // and the body ends up facing right.
                        if ((Gdx.input.isKeyPressed(Input.Keys.A)) && Gdx.input.isKeyJustPressed(Input.Keys.SPACE) && velocityX >= -Constants.PLAYER_SPEED_LIMIT) {
                            goLeft();
                        } else if ((Gdx.input.isKeyPressed(Input.Keys.A)) && velocityX >= -Constants.PLAYER_SPEED_LIMIT) {
                            goLeft();
                        }

                        if ((Gdx.input.isKeyPressed(Input.Keys.D)) && Gdx.input.isKeyJustPressed(Input.Keys.SPACE) && velocityX <= Constants.PLAYER_SPEED_LIMIT) {
                            goRight();
                        } else if ((Gdx.input.isKeyPressed(Input.Keys.D)) && velocityX <= Constants.PLAYER_SPEED_LIMIT) {
                            goRight();
                        }

                        // isKeyJustPressed is true for a single frame only, so holding SPACE or W
                        // jumps once.
                        if ((Gdx.input.isKeyJustPressed(Input.Keys.SPACE) || Gdx.input.isKeyJustPressed(Input.Keys.W)) && this.getCanJump()) {
                            this.goJump();
                        }
                    }
                }else if(!game.gameScreen.isDesktopVersion()){
                    // Same idle rule as on desktop, using the screen's left, right and jump
                    // buttons.
                    if (!game.gameScreen.getRightBtn().isPressed() && !game.gameScreen.getLeftBtn().isPressed() && !game.gameScreen.getJumpBtn().isPressed() ) {

                        if(!this.isOnPlatform()){
                            body.setLinearVelocity(0,velocityY);
                        }
                        if(this.isRightDirection()){
                            this.setAnimation(Constants.DEFAULT_FRAME_DURATION, idleAnimationFrames);
                        }else{
                            this.setAnimation(Constants.DEFAULT_FRAME_DURATION, idleRevAnimationFrames);
                        }


                    } else {
                        this.setMoving(true);
                        if ((game.gameScreen.getLeftBtn().isPressed()) &&  game.gameScreen.getJumpBtn().isPressed() && velocityX >= -Constants.PLAYER_SPEED_LIMIT) {
                            goLeft();
                        } else if ((game.gameScreen.getLeftBtn().isPressed()) && velocityX >= -Constants.PLAYER_SPEED_LIMIT) {
                            goLeft();
                        }

                        if ((game.gameScreen.getRightBtn().isPressed()) &&  game.gameScreen.getJumpBtn().isPressed() && velocityX <= Constants.PLAYER_SPEED_LIMIT) {
                            goRight();
                        } else if ((game.gameScreen.getRightBtn().isPressed()) && velocityX <= Constants.PLAYER_SPEED_LIMIT) {
                            goRight();
                        }

                        // isPressed stays true while the button is held, so the keyPressed gate
                        // stops one touch from jumping on every frame.
                        if ((game.gameScreen.getJumpBtn().isPressed()) && this.getCanJump() && keyPressed) {
                            keyPressed = false;
                            this.goJump();
                        }
                    }
                }
            }

        }

    }



    /**
     * Removes the body from the world and disposes the textures. The entity must not be used
     * afterward.
     */
    public void detach(){
        // Shapes are disposed and fixtures destroyed before their body is destroyed; the entity
        // cannot be used afterwards.
        shape.dispose();
        head.dispose();
        body.destroyFixture(fixture);
        body.destroyFixture(headFixture);
        world.destroyBody(body);
        idleTexture.dispose();
        walkTexture.dispose();
        jumpTexture.dispose();
        idleRevTexture.dispose();
        walkRevTexture.dispose();
        jumpRevTexture.dispose();

    }

    public boolean isFalling(){
        // Once draw has run, getY is in pixels, so this tests for 100 pixels below the origin.
        return (this.getY() < -100f);
    }

    /**
     * A fresh Filter keeps libGDX's default mask and group, so the masks set in buildPlayer are
     * replaced; with all set to false, the head fixture keeps its filter.
     */
    public void setCategoryFilter(short filterBit, boolean all){
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        fixture.setFilterData(filter);
        if(all){
            headFixture.setFilterData(filter);
        }
    }

    public void die() {
        // Removal is queued as a Scene2D action; the physics body and textures remain until detach
        // is called.
        this.addAction(Actions.removeActor());
    }

    private TextureRegion[] setFrameAnimations(Texture tex, TextureRegion [] t){

        // Cuts the sheet into 32x32 cells and copies the first t.length cells of row 0 into t in
        // place. A sheet with fewer columns throws ArrayIndexOutOfBoundsException.
        TextureRegion[][] tmpFrames = TextureRegion.split(tex,32, 32);

        for(int j = 0;j < t.length;j++){
            t[j] = tmpFrames[0][j];
        }

        return t;

    }

    public void goRight(){
        // Applying the impulse at the world center adds speed without spin; the direction flag
        // later picks the matching idle frames.
        body.applyLinearImpulse(new Vector2(Constants.PLAYER_SPEED, 0), body.getWorldCenter(), true);
        this.setAnimation(Constants.DEFAULT_FRAME_DURATION,walkAnimationFrames);
        this.setRightDirection(true);
    }

    public void goLeft(){
        body.applyLinearImpulse(new Vector2(-Constants.PLAYER_SPEED, 0), body.getWorldCenter(), true);
        this.setAnimation(Constants.DEFAULT_FRAME_DURATION,walkRevAnimationFrames);
        this.setRightDirection(false);
    }


    public void goJump(){
        // The flag is consumed by the next act call, which also disables further jumps.
        this.setJumping(true);

        body.applyLinearImpulse(new Vector2(0,Constants.IMPULSE_JUMP),body.getWorldCenter(),true);

        if(this.isRightDirection()){
        }

    }

    public void setVelocity(Vector2 vel){
        // Overwrites both velocity components directly, bypassing the speed-limit checks in act.
        body.setLinearVelocity(vel.x, vel.y);
    }


    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public boolean getCanJump() {
        return canJump;
    }

    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    public int getLifes() {
        return lifes;
    }

    public void setLifes(int lifes) {
        this.lifes = lifes;
    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public Body getBody() {
        return body;
    }

    public Fixture getFixture() {
        return fixture;
    }

    public boolean isJumping() {
        return jumping;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean isDamaged() {
        return damaged;
    }

    public void setDamaged(boolean damaged) {
        this.damaged = damaged;
    }

    public TextureRegion getAnimation() {
        // Looping playback, so elapsedTime wraps around the current frame sequence.
        textureRegionAnimation = animation.getKeyFrame(elapsedTime, true);
        return textureRegionAnimation;
    }

    public void setAnimation(float duration, TextureRegion [] t) {
        // Builds a new Animation on every call, including every idle frame in act.
        animation = new Animation<>(duration, t);
    }

    public boolean isRightDirection() {
        return rightDirection;
    }

    public void setRightDirection(boolean rightDirection) {
        this.rightDirection = rightDirection;
    }

    public boolean isOnPlatform() {
        return onPlatform;
    }

    public void setOnPlatform(boolean onPlatform) {
        this.onPlatform = onPlatform;
    }

    public boolean iskeyPressed() {
        return keyPressed;
    }

    public void setkeyPressed(boolean keyPressed) {
        this.keyPressed = keyPressed;
    }
}
