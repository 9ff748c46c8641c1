/*
 * Loads and holds the game's graphics and sounds in one shared instance reached through
 * getInstance. init must run first: it picks a small or large asset folder from the camera height,
 * fills the public size fields for that folder and writes several values into Constants. load then
 * builds every texture, tiled region, animation sprite and sound, stores or registers each under
 * its file name, creates the default Platform and sets the loaded flag. Other code reads regions
 * and animations back by file name, calls initAnimations to put the animation sprites into a
 * scene, and calls loadBackground for the screen image.
 */
package com.zaldaren.ninjabreakout_free;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Only one instance exists, because the constructor is private and getInstance hands out the
 * instance held in ResourcesHolder; every map, size and flag below is therefore shared by all
 * callers.
 */
public class Resources {
    // Sizes of the graphics for the current screen resolution
    public int PANEL_WIDTH = 0;
    /**
     * All of these stay 0 until init runs, so calling load before init would size every texture
     * from 0 instead of from the real image sizes.
     */
    public int PANEL_HEIGHT = 0;
    public int MENU_BUTTON_WIDTH = 0;
    public int MENU_BUTTON_HEIGHT = 0;
    public int DIGIT_WIDTH = 0;
    public int DIGIT_HEIGHT = 0;
    public int BONUS_WIDTH = 0;
    public int BONUS_HEIGHT = 0;
    public int BRICK_WIDTH = 0;
    public int BRICK_HEIGHT = 0;
    public int ANI_WIDTH = 0;
    public int ANI_HEIGHT = 0;
    public int ANI_EXP_WIDTH = 0;
    public int ANI_EXP_HEIGHT = 0;
    public int PLATE_DEF_WIDTH = 0;
    public int PLATE_DEF_HEIGHT = 0;
    public int PLATE_SM_WIDTH = 0;
    public int PLATE_SM_HEIGHT = 0;
    public int PLATE_BG_WIDTH = 0;
    public int PLATE_BG_HEIGHT = 0;
    public int BALL_DEF_WIDTH = 0;
    public int BALL_DEF_HEIGHT = 0;
    public int BALL_SM_WIDTH = 0;
    public int BALL_SM_HEIGHT = 0;
    public int BALL_BG_WIDTH = 0;
    public int BALL_BG_HEIGHT = 0;
    public int PART_SIZE = 0;
    public int BALL_SIZE = 0;
    public int BALL_DEF_MARGIN = 0;
    public int BALL_SMALL_MARGIN = 0;
    public int BALL_BIG_MARGIN = 0;
    public int PLATE_GUN_DEFAULT_WIDTH = 0;
    public int PLATE_GUN_DEFAULT_HEIGHT = 0;
    public int PLATE_GUN_SMALL_WIDTH = 0;
    public int PLATE_GUN_SMALL_HEIGHT = 0;
    public int PLATE_GUN_BIG_WIDTH = 0;
    public int PLATE_GUN_BIG_HEIGHT = 0;
    public int PLATE_MAGNET_DEFAULT_WIDTH = 0;
    public int PLATE_MAGNET_DEFAULT_HEIGHT = 0;
    public int PLATE_MAGNET_SMALL_WIDTH = 0;
    public int PLATE_MAGNET_SMALL_HEIGHT = 0;
    public int PLATE_MAGNET_BIG_WIDTH = 0;
    public int PLATE_MAGNET_BIG_HEIGHT = 0;

    /**
     * Paddle built at the end of load from the "plate_default.png" tiled region; it stays null
     * until load finishes.
     */
    public Platform platform;

    // Fields
    private HashMap<String, Texture> mapTexture = new HashMap<String, Texture>();
    /**
     * Both regions and textures are keyed by the bare file name, not by the folder path, so the
     * same key works for the small and the large asset set.
     */
    private HashMap<String, BaseTextureRegion> mapRegion = new HashMap<String, BaseTextureRegion>();
    private HashMap<String, AnimatedSprite> mapAnimation = new HashMap<String, AnimatedSprite>();
    private Context context = null;
    private Engine engine = null;
    /**
     * Folder under "gfx/" that every loadTexture and loadTiledTexture call reads from; init
     * overwrites this default.
     */
    private String path = "large/";
    /**
     * Folder under "background/" used by loadBackground; init sets it from the camera height.
     */
    private String pathBackground = "480x854/";
    private Texture backgroundTexture;
    private TextureRegion backgroundTextureRegion;
    private Sprite backSprite = null;
    /**
     * Set to true at the end of load even when the audio step threw and was caught, so it means
     * load ran to the end, not that every sound exists.
     */
    private boolean loaded = false;
    //Constructor
    private Resources() {
    }


    // Smallest power of two above val (up to 1024), or 0 if val is too large
    private int getNearest2Grade(int val) {
        // Grade starts at 2, so any val of 0 or 1 returns 2.
        int grade = 2;

        // Nine doublings cap grade at 1024. The test is strict, so a size that is already a power
        // of two moves up one step: val 32 walks 2, 4, 8, 16, 32 and returns 64.
        for(int i = 1; i < 10; i++) {
            if(val < grade) {
                break;
            }
            grade *= 2;

        }
        // After the loop grade is either the first power above val or 1024. val 1023 gives 1024,
        // while val 1024 fails this test and falls through to 0.
        if(val < grade) {
            return grade;
        }

        return 0;
    }

    /**
     * Must be called before load and loadBackground. It stores the context and engine that the
     * texture helpers use, sets the asset base folder, and chooses every size from the camera
     * height.
     */
    public void init(final Context context, final Engine engine) {
        this.context = context;
        this.engine = engine;
        // With this base path an asset such as "ball.png" on the small set is read from
        // "gfx/small/ball.png".
        TextureRegionFactory.setAssetBasePath("gfx/");

        // Heights under 500 take the small set. A height of 480 goes here; 800 and 854 take the
        // large branch.
        if (Constants.CAMERA_HEIGHT < 500) {
            path = "small/";
            pathBackground = "320x480/";

            PANEL_WIDTH = 327;
            PANEL_HEIGHT = 35;
            // The score bar height in Constants follows the panel image height, 35 here and 51 in
            // the large branch.
            Constants.SCORE_BAR_HEIGHT = PANEL_HEIGHT;
            // Only the small branch changes these Constants values; on the large branch they keep
            // whatever value Constants already holds.
            Constants.LEVEL_BUILDER_CELL_Y_MAX = 9;
            Constants.DEFAULT_BALL_VELOCITY = 200;
            Constants.MAX_BALL_VELOCITY = 320;
            Constants.MIN_BALL_VELOCITY = 150;

            MENU_BUTTON_WIDTH = 80;
            MENU_BUTTON_HEIGHT = 23;
            DIGIT_WIDTH = 20;
            DIGIT_HEIGHT = 24;

            BONUS_WIDTH = 32;
            BONUS_HEIGHT = 32;
            BRICK_WIDTH = 32;
            BRICK_HEIGHT = 32;
            ANI_WIDTH = 32;
            ANI_HEIGHT = 24;
            ANI_EXP_WIDTH = 32;
            ANI_EXP_HEIGHT = 37;

            PLATE_DEF_WIDTH = 67;
            PLATE_DEF_HEIGHT = 99;

            PLATE_SM_WIDTH = 65;
            PLATE_SM_HEIGHT = 99;

            PLATE_BG_WIDTH = 129;
            PLATE_BG_HEIGHT = 99;

            BALL_DEF_WIDTH = 23;
            BALL_DEF_HEIGHT = 23;

            BALL_SM_WIDTH = 13;
            BALL_SM_HEIGHT = 12;

            BALL_BG_WIDTH = 28;
            BALL_BG_HEIGHT = 25;

            PART_SIZE = 8;
            BALL_SIZE = 6;

            PLATE_GUN_DEFAULT_WIDTH = 55;
            PLATE_GUN_DEFAULT_HEIGHT = 9;
            PLATE_GUN_SMALL_WIDTH = 34;
            PLATE_GUN_SMALL_HEIGHT = 10;
            PLATE_GUN_BIG_WIDTH = 124;
            PLATE_GUN_BIG_HEIGHT = 10;

            BALL_DEF_MARGIN = 8;
            BALL_SMALL_MARGIN = 20;
            BALL_BIG_MARGIN = 8;

            PLATE_MAGNET_DEFAULT_WIDTH = 67;
            PLATE_MAGNET_DEFAULT_HEIGHT = 10;
            PLATE_MAGNET_SMALL_WIDTH = 36;
            PLATE_MAGNET_SMALL_HEIGHT = 10;
            PLATE_MAGNET_BIG_WIDTH = 129;
            PLATE_MAGNET_BIG_HEIGHT = 9;
        } else {
            path = "large/";
            pathBackground = "480x800/";
            // A height of 800 keeps "480x800/"; only heights above 800, such as 854, switch to
            // "480x854/".
            if(Constants.CAMERA_HEIGHT > 800) {
                pathBackground = "480x854/";
            }

            // Large sizes are the small ones scaled by about 1.5, e.g. brick 32 to 48 and panel
            // height 35 to 51.
            PANEL_WIDTH = 480;
            PANEL_HEIGHT = 51;
            Constants.SCORE_BAR_HEIGHT = PANEL_HEIGHT;

            MENU_BUTTON_WIDTH = 118;
            MENU_BUTTON_HEIGHT = 34;
            DIGIT_WIDTH = 30;
            DIGIT_HEIGHT = 35;

            BONUS_WIDTH = 48;
            BONUS_HEIGHT = 48;
            BRICK_WIDTH = 48;
            BRICK_HEIGHT = 48;
            ANI_WIDTH = 48;
            ANI_HEIGHT = 37;
            ANI_EXP_WIDTH = 48;
            ANI_EXP_HEIGHT = 55;

            PLATE_DEF_WIDTH = 100;
            PLATE_DEF_HEIGHT = 149;

            PLATE_SM_WIDTH = 97;
            PLATE_SM_HEIGHT = 149;

            PLATE_BG_WIDTH = 194;
            PLATE_BG_HEIGHT = 149;

            BALL_DEF_WIDTH = 35;
            BALL_DEF_HEIGHT = 33;

            BALL_SM_WIDTH = 20;
            BALL_SM_HEIGHT = 19;

            BALL_BG_WIDTH = 42;
            BALL_BG_HEIGHT = 39;

            PART_SIZE = 16;
            BALL_SIZE = 8;

            PLATE_GUN_DEFAULT_WIDTH = 83;
            PLATE_GUN_DEFAULT_HEIGHT = 15;
            PLATE_GUN_SMALL_WIDTH = 50;
            PLATE_GUN_SMALL_HEIGHT = 16;
            PLATE_GUN_BIG_WIDTH = 186;
            PLATE_GUN_BIG_HEIGHT = 16;

            BALL_DEF_MARGIN = 15;
            BALL_SMALL_MARGIN = 30;
            BALL_BIG_MARGIN = 11;

            PLATE_MAGNET_DEFAULT_WIDTH = 100;
            PLATE_MAGNET_DEFAULT_HEIGHT = 16;
            PLATE_MAGNET_SMALL_WIDTH = 53;
            PLATE_MAGNET_SMALL_HEIGHT = 16;
            PLATE_MAGNET_BIG_WIDTH = 194;
            PLATE_MAGNET_BIG_HEIGHT = 15;
        }
    }


    /**
     * Needs init to have run, because every size, the asset path, the context and the engine come
     * from it. Each call below creates a texture, reads the image into it and loads it into the
     * engine's texture manager.
     */
    public void load() {
        // Particles
        loadTexture("particle_point.png", 32, 32);
        // The particle point image uses a fixed 32 size on both asset sets, while the other
        // particles use PART_SIZE (8 or 16).
        loadTexture("partbrick.png", PART_SIZE, PART_SIZE);
        loadTexture("partclay.png", PART_SIZE, PART_SIZE);
        loadTexture("partice.png", PART_SIZE, PART_SIZE);
        loadTexture("partstone.png", PART_SIZE, PART_SIZE);
        loadTexture("partwood.png", PART_SIZE, PART_SIZE);
        
        // Score panel 
        loadTexture("score_panel.png", PANEL_WIDTH, PANEL_HEIGHT);

        // Digits
        loadTiledTexture("digits.png", DIGIT_WIDTH, DIGIT_HEIGHT, 10);

        // Menu button
        loadTiledTexture("menu.png", MENU_BUTTON_WIDTH, MENU_BUTTON_HEIGHT, 2);

        // Blocks
        loadTiledTexture("brick_window.png", BRICK_WIDTH, BRICK_HEIGHT, 3);
        // Brick width times frame count sets the texture width: on the large set 48 * 3 = 144 for
        // a three-frame brick becomes 256, and height 48 becomes 64.
        loadTiledTexture("clay.png", BRICK_WIDTH, BRICK_HEIGHT, 2);
        loadTiledTexture("clay_window.png", BRICK_WIDTH, BRICK_HEIGHT, 3);
        loadTiledTexture("hit.png", BRICK_WIDTH, BRICK_HEIGHT, 3);
        loadTiledTexture("ice.png", BRICK_WIDTH, BRICK_HEIGHT, 2);
        loadTiledTexture("ice_window.png", BRICK_WIDTH, BRICK_HEIGHT, 3);
        loadTiledTexture("invisible_square.png", BRICK_WIDTH, BRICK_HEIGHT, 2);
        loadTiledTexture("red.png", BRICK_WIDTH, BRICK_HEIGHT, 3);
        loadTiledTexture("rubber_square.png", BRICK_WIDTH, BRICK_HEIGHT, 2);
        loadTiledTexture("stone.png", BRICK_WIDTH, BRICK_HEIGHT, 3);
        loadTiledTexture("stone_explode.png", BRICK_WIDTH, BRICK_HEIGHT, 4);
        loadTiledTexture("stone_window.png", BRICK_WIDTH, BRICK_HEIGHT, 3);
        loadTiledTexture("wood.png", BRICK_WIDTH, BRICK_HEIGHT, 2);
        loadTiledTexture("wood_window.png", BRICK_WIDTH, BRICK_HEIGHT, 3);

        // The plate frames sit side by side, so the big plate on the large set needs 194 * 2 =
        // 388, which rounds to a 512 wide texture, and height 149 rounds to 256.
        loadTiledTexture("plate_default.png", PLATE_DEF_WIDTH, PLATE_DEF_HEIGHT, 2);
        loadTiledTexture("plate_small.png", PLATE_SM_WIDTH, PLATE_SM_HEIGHT, 2);
        loadTiledTexture("plate_big.png", PLATE_BG_WIDTH, PLATE_BG_HEIGHT, 2);
        loadTexture("plate_gun_default.png", PLATE_GUN_DEFAULT_WIDTH, PLATE_GUN_DEFAULT_HEIGHT);
        loadTexture("plate_gun_small.png", PLATE_GUN_SMALL_WIDTH, PLATE_GUN_SMALL_HEIGHT);
        loadTexture("plate_gun_big.png", PLATE_GUN_BIG_WIDTH, PLATE_GUN_BIG_HEIGHT);

        // Ball
        loadTexture("ball.png", BALL_SIZE, BALL_SIZE);

        loadTexture("plate_magnet_default.png", PLATE_MAGNET_DEFAULT_WIDTH, PLATE_MAGNET_DEFAULT_HEIGHT);
        loadTexture("plate_magnet_small.png", PLATE_MAGNET_SMALL_WIDTH, PLATE_MAGNET_SMALL_HEIGHT);
        loadTexture("plate_magnet_big.png", PLATE_MAGNET_BIG_WIDTH, PLATE_MAGNET_BIG_HEIGHT);

        // Balls
        loadTexture("big_panda.png", BALL_BG_WIDTH, BALL_BG_HEIGHT);
        // Every panda variant, including the default and small ones, is sized from the BALL_BG
        // fields, so each one gets a texture big enough for the big ball image.
        loadTexture("default_panda.png", BALL_BG_WIDTH, BALL_BG_HEIGHT);
        loadTexture("small_panda.png", BALL_BG_WIDTH, BALL_BG_HEIGHT);
        loadTexture("fire_panda.png", BALL_BG_WIDTH, BALL_BG_HEIGHT);
        loadTexture("stone_panda.png", BALL_BG_WIDTH, BALL_BG_HEIGHT);
        loadTexture("big_fire_panda.png", BALL_BG_WIDTH, BALL_BG_HEIGHT);
        loadTexture("big_stone_panda.png", BALL_BG_WIDTH, BALL_BG_HEIGHT);
        loadTexture("small_fire_panda.png", BALL_BG_WIDTH, BALL_BG_HEIGHT);
        loadTexture("small_stone_panda.png", BALL_BG_WIDTH, BALL_BG_HEIGHT);

        // Bonuses
        loadTexture("expand_paddle.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("extra_life.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("falling_bricks.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("fast_ball.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("fireball.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("grab_paddle.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("kill_paddle.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("mega_ball.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("mini_ball.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("mini_paddle.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("multiply_exploding.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("set_off_exploding.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("shooting_paddle.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("shrink_paddle.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("slow_ball.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("split_ball.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("thru_brick.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("warp_level.png", BONUS_WIDTH, BONUS_HEIGHT);
        loadTexture("zap_bricks.png", BONUS_WIDTH, BONUS_HEIGHT);

        // loadAnimations
        loadAnimation("ani_wood.png", ANI_WIDTH, ANI_HEIGHT, 7);
        // Animation names must be unique, since a second loadAnimation with the same file name
        // replaces both the texture entry and the sprite.
        loadAnimation("ani_wood_ninja.png", ANI_EXP_WIDTH, ANI_EXP_HEIGHT, 7);
        loadAnimation("ani_brick.png", ANI_WIDTH, ANI_HEIGHT, 7);
        loadAnimation("ani_brick_ninja.png", ANI_EXP_WIDTH, ANI_EXP_HEIGHT, 7);
        loadAnimation("ani_clay.png", ANI_WIDTH, ANI_HEIGHT, 7);
        loadAnimation("ani_clay_ninja.png", ANI_EXP_WIDTH, ANI_EXP_HEIGHT, 7);
        loadAnimation("ani_ice.png", ANI_WIDTH, ANI_HEIGHT, 7);
        loadAnimation("ani_ice_ninja.png", ANI_EXP_WIDTH, ANI_EXP_HEIGHT, 7);
        loadAnimation("ani_stone.png", ANI_WIDTH, ANI_HEIGHT, 7);
        loadAnimation("ani_stone_ninja.png", ANI_EXP_WIDTH, ANI_EXP_HEIGHT, 7);
        loadAnimation("ani_hit.png", ANI_WIDTH, ANI_HEIGHT, 7);
        loadAnimation("ani_invisible.png", ANI_WIDTH, ANI_HEIGHT, 7);
        loadAnimation("ani_expl_ninja.png", ANI_EXP_WIDTH, ANI_EXP_HEIGHT, 7);
        // Must come before the "ani_shot2.png" entry below, because that sprite is built from the
        // region this call stores.
        loadAnimation("ani_shot.png", ANI_WIDTH, ANI_HEIGHT, 3);
        // Second shot animation sharing the texture region of the first
        mapAnimation.put("ani_shot2.png", new AnimatedSprite(0, 0, getTiledTextureRegion("ani_shot.png")));

        // The base paths must be set before the create calls, so the sound names below are read
        // from the "mfx/" folder.
        SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");
        // All sounds and the music share one try block, so the first IOException skips every
        // remaining sound after it; the method then carries on to build the platform.
        try {
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "destroy_brick.mp3"), AudioManager.AudioType.DESTROY_BRICK1);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "destroy_brick_2.mp3"), AudioManager.AudioType.DESTROY_BRICK2);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "destroy_ninja.mp3"), AudioManager.AudioType.DESTROY_NINJA1);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "destroy_ninja_2.mp3"), AudioManager.AudioType.DESTROY_NINJA2);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "explode.mp3"), AudioManager.AudioType.EXPLODE);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "hit_brick.mp3"), AudioManager.AudioType.HIT_BRICK);

            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "hit_ninja.mp3"), AudioManager.AudioType.HIT_NINJA);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "jump.mp3"), AudioManager.AudioType.JUMP);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "shot.mp3"), AudioManager.AudioType.SHOT);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "platform_long1.mp3"), AudioManager.AudioType.HIT_PLATFORM_LONG1);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "platform_long2.mp3"), AudioManager.AudioType.HIT_PLATFORM_LONG2);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "platform_short1.mp3"), AudioManager.AudioType.HIT_PLATFORM_SHORT1);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "platform_short2.mp3"), AudioManager.AudioType.HIT_PLATFORM_SHORT2);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "bonus.mp3"), AudioManager.AudioType.BONUS);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "explode_glass_stone.mp3"), AudioManager.AudioType.EXPLODE_GLASS_STONE);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "lostlife.mp3"), AudioManager.AudioType.LOST_LIFE);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "magnet.mp3"), AudioManager.AudioType.MAGNET);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "magnetjump.mp3"), AudioManager.AudioType.MAGNET_JUMP1);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "magnetjump2.mp3"), AudioManager.AudioType.MAGNET_JUMP2);

            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "woodbroken.mp3"), AudioManager.AudioType.WOOD_BROKEN);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "woodbrokenninja.mp3"), AudioManager.AudioType.WOOD_NINJA_BROKEN);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "wall.mp3"), AudioManager.AudioType.WALL);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "platform_small1.mp3"), AudioManager.AudioType.HIT_PLATFORM_SMALL1);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "platform_small2.mp3"), AudioManager.AudioType.HIT_PLATFORM_SMALL2);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "fireball1.mp3"), AudioManager.AudioType.FIREBALL1);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "fireball2.mp3"), AudioManager.AudioType.FIREBALL2);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "fireball3.mp3"), AudioManager.AudioType.FIREBALL3);
            AudioManager.getInstance().putAudio(SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "loose.mp3"), AudioManager.AudioType.GAMEOVER);

            AudioManager.getInstance().putAudio(MusicFactory.createMusicFromAsset(engine.getMusicManager(), context, "music.mp3"), AudioManager.AudioType.MUSIC);


        } catch (final IOException e) {
            // The error is only printed; a missing sound type is simply never registered with
            // AudioManager.
            e.printStackTrace();
        }
        // Built after all textures are loaded, since it needs the "plate_default.png" tiled
        // region, then placed at its starting position.
        platform = new Platform(0, 0, Resources.getInstance().getTiledTextureRegion("plate_default.png"));
        platform.resetPosition();
        // Marks loading as done so that other code can check isLoaded before using the resources.
        setLoaded(true);
    }

    /**
     * Call after load, because the sprites come from mapAnimation. The scene gets the same sprite
     * objects that getAnimation returns, so showing or moving one through getAnimation affects the
     * one in the scene.
     */
    public void initAnimations(Scene scene) {
        // Add all animations to the scene, hidden
        Iterator<AnimatedSprite> i = mapAnimation.values().iterator();
        while (i.hasNext()) {
            AnimatedSprite as = i.next();
            // Each sprite is added to the top layer and then hidden, so nothing shows until other
            // code makes it visible.
            scene.getTopLayer().addEntity(as);
            as.setVisible(false);
        }
    }

    /**
     * Expects the image to hold count frames of width by height in one row; the region is cut into
     * count columns and one row.
     */
    public void loadTiledTexture(String fileName, int width, int height, int count) {
        // Width covers all frames together: on the small set the digits take 20 * 10 = 200, which
        // rounds to 256, and height 24 rounds to 32.
        mapTexture.put(fileName, new Texture(getNearest2Grade(width * count), getNearest2Grade(height), TextureOptions.BILINEAR_PREMULTIPLYALPHA));
        // Reading the asset at offset 0,0 places the image in the top left of the padded
        // power-of-two texture.
        mapRegion.put(fileName, TextureRegionFactory.createTiledFromAsset(mapTexture.get(fileName), context, path + fileName, 0, 0, count, 1));
        // The texture goes to the engine only after the region has been created from it, so both
        // map entries exist by the time it is loaded.
        engine.getTextureManager().loadTexture(mapTexture.get(fileName));
    }

    /**
     * Same steps as loadTiledTexture for a single image: a ball of BALL_SIZE 8 on the large set
     * gets a 16 by 16 texture.
     */
    public void loadTexture(String fileName, int width, int height) {
        mapTexture.put(fileName, new Texture(getNearest2Grade(width), getNearest2Grade(height), TextureOptions.BILINEAR_PREMULTIPLYALPHA));
        // Keys that come through here hold a plain TextureRegion, so they must be read with
        // getTextureRegion, not getTiledTextureRegion.
        mapRegion.put(fileName, TextureRegionFactory.createFromAsset(mapTexture.get(fileName), context, path + fileName, 0, 0));
        engine.getTextureManager().loadTexture(mapTexture.get(fileName));
    }

    /**
     * Swaps the image behind an existing key with another file from the same asset folder and
     * keeps the original key and texture.
     */
    public void updateTexture(String fileNameKey, String fileName2) {
        // Fails with a NullPointerException if fileNameKey was never loaded, since get returns
        // null. The new image is placed in the texture whose size was fixed when the key was first
        // loaded.
        mapTexture.get(fileNameKey).clearTextureSources();
        // The region under the key is replaced, so any sprite that still holds the old region
        // object keeps it; callers must fetch the region again to use the new image.
        mapRegion.put(fileNameKey, TextureRegionFactory.createFromAsset(mapTexture.get(fileNameKey), context, path + fileName2, 0, 0));
    }

    /**
     * Builds the tiled texture first, because the sprite below reads its region back from
     * mapRegion.
     */
    public void loadAnimation(String fileName, int width, int height, int count) {
        loadTiledTexture(fileName,  width, height, count);
        // Each animation is stored as one sprite at 0,0, so all users of a file name share that
        // single sprite.
        mapAnimation.put(fileName, new AnimatedSprite(0, 0, getTiledTextureRegion(fileName)));
    }

    /**
     * Returns null for a name that load never passed to loadAnimation or stored directly.
     */
    public AnimatedSprite getAnimation(String fileName) {
        return mapAnimation.get(fileName);
    }

    /**
     * The key must have been loaded as a tiled texture, otherwise the cast throws at run time; an
     * unknown key returns null.
     */
    public TiledTextureRegion getTiledTextureRegion(String fileName) {
        return (TiledTextureRegion) mapRegion.get(fileName);
    }

    /**
     * The key must have been loaded through loadTexture or updateTexture; a tiled key makes the
     * cast fail, and an unknown key returns null.
     */
    public TextureRegion getTextureRegion(String fileName) {
        return (TextureRegion) mapRegion.get(fileName);
    }

    /**
     * Uses the context and engine passed in rather than the stored fields, but still needs init
     * for pathBackground. Each call replaces the sprite that getBackground returns.
     */
    public void loadBackground(String resName, Context context, Engine engine) {
        // Sized from the camera: 480 by 800 gives a 512 by 1024 texture, and 480 by 854 gives the
        // same.
        backgroundTexture = new Texture(getNearest2Grade(Constants.CAMERA_WIDTH), getNearest2Grade(Constants.CAMERA_HEIGHT), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The image comes from "background/" plus the folder chosen in init, e.g.
        // "background/320x480/" plus resName on a small screen.
        backgroundTextureRegion = TextureRegionFactory.createFromAsset(backgroundTexture, context, "background/" + pathBackground + resName, 0, 0);
        engine.getTextureManager().loadTexture(backgroundTexture);
        // getInstance returns this same object, so this reads the region that was just assigned
        // above.
        backSprite = new Sprite(0, 0, Resources.getInstance().backgroundTextureRegion);
    }

    /**
     * Null until loadBackground has run at least once.
     */
    public Sprite getBackground() {
        return backSprite;
    }

    /**
     * The JVM creates INSTANCE only when this holder class is first used, which happens on the
     * first getInstance call.
     */
    private static class ResourcesHolder {
        private static final Resources INSTANCE = new Resources();

    }

    /**
     * Each call returns the same instance, so state written by init and load is seen by every
     * caller.
     */
    public static Resources getInstance() {
        return ResourcesHolder.INSTANCE;
    }

    /**
     * load calls this with true as its last step; other code may reset the flag.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * True once load has finished, whether or not every sound loaded.
     */
    public boolean isLoaded() {
        return loaded;
    }
}
