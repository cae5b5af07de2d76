/*
 * Sets the game up: create queues every texture, music track and sound effect on one AssetManager
 * and shows the loading screen. Later, finishLoading builds all the other screens and opens the
 * menu. The screens receive this object and read their assets through getManager, so they can only
 * be constructed after those assets have finished loading. The public screen fields act as the
 * shared registry the screens use to switch to each other, and they stay null until finishLoading
 * runs.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

public class MainGame extends Game{
	
	//bit bit constants for filtering objects
	public static final short DEFAULT_BIT = 1;
	public static final short BENNY_BIT = 2;			
	public static final short WATER_BIT = 4;
	public static final short OXYGEN_BIT = 8;
	public static final short PLATFORM_BIT = 16;
	public static final short GROUND_BIT = 32;
	public static final short BLOCK_BIT = 64;
	public static final short ENEMY_BIT = 128;
	public static final short DESTROYED_BIT = 256;
	public static final short LIFE_BIT = 512;
	public static final short SPIKE_BIT = 1024;
		
	public GameScreen gameScreen;
	public MenuScreen menuScreen;
	public GameOverScreen gameOverScreen;
	public OptionsScreen optionsScreen;
	public CreditsScreen creditsScreen;
	public LvlCompleteScreen lvlCompleteScreen;
	public SelectLvlScreen selectLvlScreen;
	public StoryScreen storyScreen;
	public LoadingScreen loadingScreen;
	public AssetManager manager;

	@Override
	public void create () {
		
		//inicijalizacija assetManagera
		manager = new AssetManager();
		
		//Ucitavanje slika
		manager.load("benny.png", Texture.class);
		manager.load("enemy1.png", Texture.class);
		manager.load("spike.png", Texture.class);
		manager.load("floor.png", Texture.class);
		manager.load("menubg.png", Texture.class);
		manager.load("playBtn.png", Texture.class);
		
		//Ucitavanje muzike
		manager.load("audio/background.mp3", Music.class);
		manager.load("audio/hit_to_enemy.mp3", Sound.class);
		manager.load("audio/benny_die.mp3", Sound.class);
		manager.load("audio/life.mp3", Sound.class);
		manager.load("audio/gameover.mp3", Music.class);
		manager.load("audio/jump.mp3", Sound.class);
		manager.load("audio/normal_brick.mp3", Sound.class);
		manager.load("audio/empty_box.mp3", Sound.class);
		manager.load("audio/lvl1.mp3", Music.class);
		manager.load("audio/lvl_completed.mp3", Sound.class);
		
		
		//Ucitavanje slika od GUI-ja
		manager.load("gameover.png", Texture.class);
		manager.load("congratulations.png", Texture.class);
		manager.load("menu.png", Texture.class);
		manager.load("selectLvl.png", Texture.class);
		manager.load("options.png", Texture.class);
		manager.load("credits.png", Texture.class);
		manager.load("benny_life.png", Texture.class);
		manager.load("water.png", Texture.class);
		manager.load("oxygen.png", Texture.class);
		
		//ucitavanje mape
		manager.load("maps/tileset.png", Texture.class);
		
		//ucitavanje zvezdica
		manager.load("star1.png", Texture.class);
		manager.load("star2.png", Texture.class);
		manager.load("star3.png", Texture.class);
		
		manager.load("audio/bgmenu.mp3", Music.class);
		manager.load("audio/catch_water.mp3", Sound.class);

		//Pokretanje ekrana za ucitavanje
		loadingScreen = new LoadingScreen(this);
		setScreen(loadingScreen);
	}
	
	public AssetManager getManager() {
		return manager;
	}

	public void finishLoading() {
		//Inicijalizacija svih ekrana
		optionsScreen = new OptionsScreen(this);
		menuScreen = new MenuScreen(this);
		gameScreen = new GameScreen(this);
		gameOverScreen = new GameOverScreen(this);
		creditsScreen = new CreditsScreen(this);
		lvlCompleteScreen = new LvlCompleteScreen(this);
		selectLvlScreen = new SelectLvlScreen(this);
		storyScreen = new StoryScreen(this);
		
		setScreen(this.menuScreen);
	}
}
