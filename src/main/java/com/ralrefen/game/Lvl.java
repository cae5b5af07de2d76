/*
 * Builds one playable level inside a shared Box2D world. It picks a map file, background colour,
 * music and time limit from the level number, then walks the map's named object layers and turns
 * each object into a physics entity or a player spawn point. Textures must be fetched from the
 * asset manager before the layers are read, because every entity is built with its texture. The
 * renderer must exist first because the layers are reached through it. The entity lists are public
 * so other code can read them directly, and detach nulls several of them and frees the map and
 * renderer.
 */
package com.ralrefen.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.ralrefen.game.entities.BlockEntity;
import com.ralrefen.game.entities.EnemyEntity;
import com.ralrefen.game.entities.GroundEntity;
import com.ralrefen.game.entities.LifeEntity;
import com.ralrefen.game.entities.OxygenEntity;
import com.ralrefen.game.entities.PlatformEntity;
import com.ralrefen.game.entities.SpikeEntity;
import com.ralrefen.game.entities.WaterEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates the lvl given a map
 */
public class Lvl {

    private int lvl;
    /**
     * The iterator and current object are reused for every layer walk in the constructor.
     */
    private Iterator<MapObject> mapObjectIterator;
    private MapObject mapObject;
    private TmxMapLoader loader;
    private TiledMap map;
    private OrthogonalTiledMapRenderer renderer;
    /**
     * Red, green and blue in the 0..1 range that libGDX expects.
     */
    private float[] bgColor;
    private Music bgMusic;
    /**
     * Level time limit in seconds.
     */
    private int time;

    public List<Vector2> playerZones;
    public List<SpikeEntity> spikeList;
    public List<WaterEntity> waterList;
    public List<OxygenEntity> oxygenList;
    public List<GroundEntity> groundList;
    public List<EnemyEntity> enemyList;
    public List<BlockEntity> blockList;
    public List<PlatformEntity> platformList;
    public List<LifeEntity> livesList;

    // Textures that will be used
    public Texture groundTexture;
    public Texture spikeTexture;
    public Texture lifesTexture;
    public Texture waterTexture;
    public Texture oxygenTexture;
    public Texture enemyTexture;
    public Texture blockTexture;
    public Texture platformTexture;
    public Texture playerTexture;

    private World world;

    private MainGame game;

    public Lvl(MainGame game, World world, int lvl){
        this.game = game;
        this.world = world;
        this.loader = new TmxMapLoader();
        bgColor = new float[3];
        this.playerZones = new ArrayList<Vector2>();
        this.spikeList = new ArrayList<SpikeEntity>();
        this.waterList = new ArrayList<WaterEntity>();
        this.oxygenList = new ArrayList<OxygenEntity>();
        this.groundList = new ArrayList<GroundEntity>();
        this.enemyList = new ArrayList<EnemyEntity>();
        this.blockList = new ArrayList<BlockEntity>();
        this.platformList = new ArrayList<PlatformEntity>();
        this.livesList = new ArrayList<LifeEntity>();


        // Level 2 gets a 30-second limit; any number other than 1 or 2 falls back to the first
        // level's map and settings.
        switch(lvl){
            case 1:
                this.map = loader.load("maps/lvl1.tmx");
                // Every channel is 0, so all levels clear to black.
                bgColor[0] = defaultRgbToLibgdxRgb(0);
                bgColor[1] = defaultRgbToLibgdxRgb(0);
                bgColor[2] = defaultRgbToLibgdxRgb(0);
                bgMusic = game.getManager().get("audio/lvl1.mp3");
                time = Constants.LEVEL_TIME;
                break;
            case 2:
                this.map = loader.load("maps/lvl2.tmx");
                bgColor[0] = defaultRgbToLibgdxRgb(0);
                bgColor[1] = defaultRgbToLibgdxRgb(0);
                bgColor[2] = defaultRgbToLibgdxRgb(0);
                bgMusic = game.getManager().get("audio/lvl1.mp3");
                time = 30;
                break;
            default:
                this.map = loader.load("maps/lvl1.tmx");
                bgColor[0] = defaultRgbToLibgdxRgb(0);
                bgColor[1] = defaultRgbToLibgdxRgb(0);
                bgColor[2] = defaultRgbToLibgdxRgb(0);
                // Seconds
                time = Constants.LEVEL_TIME;
                bgMusic = game.getManager().get("audio/lvl1.mp3");

        }

        // Load textures
        this.loadAllTextures();

        // A unit scale of 1 means one map pixel is drawn as one world unit.
        this.renderer = new OrthogonalTiledMapRenderer(this.map,1);
        // The music is set to loop and takes the options volume as it stands when the level is
        // built.
        bgMusic.setLooping(true);
        bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());

        // Get all objects from map

        // Player
        mapObjectIterator = renderer.getMap().getLayers().get("Player").getObjects().iterator();
        if (mapObjectIterator != null) {
            while(mapObjectIterator.hasNext()){
                mapObject = mapObjectIterator.next();
                // Spawn points come from the raw x and y properties, which must hold Float values
                // or the cast fails.
                playerZones.add(new Vector2((float)mapObject.getProperties().get("x"),(float)mapObject.getProperties().get("y")));
            }
        }
        // Ground
      mapObjectIterator = renderer.getMap().getLayers().get("Ground").getObjects().iterator();
      if (mapObjectIterator != null) {
        while (mapObjectIterator.hasNext()) {
            mapObject = mapObjectIterator.next();
            groundList.add(new GroundEntity(world, groundTexture, mapObject));
        }
      }

      // Platform
      mapObjectIterator = renderer.getMap().getLayers().get("Platform").getObjects().iterator();
      if (mapObjectIterator != null) {
          while (mapObjectIterator.hasNext()) {
              mapObject = mapObjectIterator.next();
              // Platforms and blocks also receive the renderer, unlike ground, water, oxygen,
              // enemies and spikes.
              platformList.add(new PlatformEntity(world, platformTexture, mapObject, renderer));
          }
      }

        // Block
        mapObjectIterator = renderer.getMap().getLayers().get("Block").getObjects().iterator();
        if (mapObjectIterator != null) {
          while (mapObjectIterator.hasNext()) {
              mapObject = mapObjectIterator.next();
              blockList.add(new BlockEntity(world, blockTexture, mapObject, renderer));
          }
        }
        // Water
        mapObjectIterator = renderer.getMap().getLayers().get("Water").getObjects().iterator();
        if (mapObjectIterator != null) {
          while (mapObjectIterator.hasNext()) {
              mapObject = mapObjectIterator.next();
              waterList.add(new WaterEntity(world, waterTexture, mapObject));
          }
        }
        // Oxygen
        mapObjectIterator = renderer.getMap().getLayers().get("Oxygen").getObjects().iterator();
        if (mapObjectIterator != null) {
          while (mapObjectIterator.hasNext()) {
              mapObject = mapObjectIterator.next();
              oxygenList.add(new OxygenEntity(world, oxygenTexture, mapObject));
          }
        }
        // Enemy
        mapObjectIterator = renderer.getMap().getLayers().get("Enemy").getObjects().iterator();
        if (mapObjectIterator != null) {
          while (mapObjectIterator.hasNext()) {
              mapObject = mapObjectIterator.next();
              enemyList.add(new EnemyEntity(world, enemyTexture, mapObject));
          }
        }
        // Spike
        mapObjectIterator = renderer.getMap().getLayers().get("Spike").getObjects().iterator();
        if (mapObjectIterator != null) {
          while (mapObjectIterator.hasNext()) {
              mapObject = mapObjectIterator.next();
              spikeList.add(new SpikeEntity(world, spikeTexture, mapObject));
          }
        }
    }

    /**
     * Converts a 0..255 channel to 0..1, for example 255 gives 255/255 = 1.0 and 51 gives 0.2.
     */
    private Float defaultRgbToLibgdxRgb(int defaultRgbValue){
        return  (1.0f*defaultRgbValue)/255.0f;
    }

    /**
     * Releases the map and its renderer; the textures and music belong to the asset manager and
     * are left alone.
     */
    public void detach(){
        this.groundList = null;
        this.oxygenList = null;
        this.enemyList = null;
        this.livesList = null;
        this.spikeList = null;
        this.playerZones = null;
        this.map.dispose();
        this.renderer.dispose();
    }

    private void loadAllTextures(){
        // Every asset here must already be loaded in the manager, since get on an unloaded name
        // throws.
        this.groundTexture = game.getManager().get("floor.png");
        this.spikeTexture = game.getManager().get("spike.png");
        this.lifesTexture = game.getManager().get("benny_life.png");
        this.waterTexture = game.getManager().get("water.png");
        this.oxygenTexture = game.getManager().get("oxygen.png");
        this.enemyTexture = game.getManager().get("enemy1.png");
        // Blocks and platforms reuse the floor image.
        this.blockTexture = game.getManager().get("floor.png");
        this.platformTexture = game.getManager().get("floor.png");
    }


    // Getters and setters

    public OrthogonalTiledMapRenderer getRenderer() {
        return renderer;
    }

    public Music getBgMusic() {
        return bgMusic;
    }

    public float[] getBgColor() {
        return bgColor;
    }

    public int getTime() {
        return time;
    }

    /**
     * Lets the caller overwrite the remaining time.
     */
    public void setTime(int time) {
        this.time = time;
    }
}
