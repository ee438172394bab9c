/*
 * Central holder of graphics and font resources, created lazily as one shared instance and built
 * on two libGDX AssetManagers: one resolves packaged internal files, the other files in local
 * storage under "R&H/". The load methods only queue assets. Callers then pump update() each frame,
 * reading getProgress(), until it returns true. Only after that may initGeneralAtlas_1 or _2 fetch
 * textures and add atlas regions to uiSkin. Drawables, nine-patches, fonts and button styles made
 * on demand are kept in maps, several of them capped by evicting an entry once a size limit is
 * passed. Widget helpers stack an image under a selector.
 */
package assets;

import assets.model.ResObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.PixmapEditorView;
import utils.PointR;
import utils.TestUtils;

/**
 * Instance fields, including both asset managers and the particle file handles, are initialized
 * through Gdx calls before the constructor body runs, so getInstance must first be called after
 * the libGDX application has started.
 */
public class ResourceManager
{
    /**
     * DRAWABLE_MAP_LIMIT caps drawableMap in both getPixmap(float...) versions;
     * DRAWABLE_BY_ID_MAP_LIMIT is the cap that addFontInMap applies to fontMap.
     */
    private final int DRAWABLE_MAP_LIMIT = 15;
    private final int ATLAS_MAP_LIMIT = 40;
    private final int DRAWABLE_BY_ID_MAP_LIMIT = 50;

    private static ResourceManager instance;
    /**
     * Set only by initGeneralAtlas_1 from the internal manager; until then they are null, and
     * getTextureByID returns null for them, which parsTextureToDrawable turns into the empty
     * texture.
     */
    private Texture bacground, back_up, back_down, close_up, close_down;
    private Texture up_btn_bg, down_btn_bg;
	private Texture progressBarIco;

    // fonts
    private FreeTypeFontGenerator fontNeuropol, fontMavenProMEDIUM;
    /**
     * One parameter object shared by the cached Neuropol and Maven Pro generators; each generation
     * overwrites only size and color, so any other field set on it would carry over to every later
     * cached font.
     */
    private FreeTypeFontGenerator.FreeTypeFontParameter fontParameter;

    /**
     * Upper bounds, in Gdx.graphics.getDensity() units, of each bucket in getDeviseDisplayDensity.
     */
    private final float MDPI = 1.0f;
    private final float HDPI = 1.5f;
    private final float XHDPI = 2.0f;
    private final float XXHDPI = 3.0f;
    private final float XXXHDPI = 4.0f;

    /**
     * Caches of generated resources: processNinePatchFile caps ninePatchMap at 10, the getPixmap
     * alpha versions cap drawableMap at DRAWABLE_MAP_LIMIT, and addFontInMap caps fontMap.
     */
    private Map<String, NinePatchDrawable> ninePatchMap;
    private Map<String, Drawable> drawableMap;
    private Map<String, Drawable> drawableByPathMap;
    private Map<String, BitmapFont> fontMap;

    /**
     * Unbounded cache shared by getCachedTexture, keyed by file path, and the color getPixmap
     * versions, keyed with an "RGB888" or "RGBA8888" prefix so color keys and file paths do not
     * meet.
     */
    private Map<String, Texture> textureMapping;

    private ResourceManagerHelper resourceManagerHelper;
    /**
     * Filled by addRegions in initGeneralAtlas_1, initGeneralAtlas_2 and loadGamePlayAtlas;
     * getDrawableOfAtlas looks names up here.
     */
    public Skin uiSkin;
    public Drawable item_background_9;

    /**
     * Creates the instance on the first call, which also opens both font files, and returns that
     * same object on every later call.
     */
    public static ResourceManager getInstance()
    {
        if (instance == null)
        {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Smoothed progress carried between getProgress calls; starts at 0.
     */
    private float tempValue;

    private ResourceManager()
    {
        // Runs after all instance field initializers, so the asset managers already exist when the
        // maps and generators are set up.
        Load();
    }

    /**
     * Creates every cache map and the skin, then opens both FreeType generators, which read their
     * TTF files from internal storage right away.
     */
    private void Load()
    {
        resourceManagerHelper = new ResourceManagerHelper(this);
        ninePatchMap = new HashMap<String, NinePatchDrawable>();
        drawableMap = new HashMap<String, Drawable>();
        drawableByPathMap = new HashMap<String, Drawable>();
        fontMap = new HashMap<String, BitmapFont>();
        textureMapping =  new HashMap<String, Texture>();
        uiSkin = new Skin();

        fontNeuropol = new FreeTypeFontGenerator(Gdx.files.internal(FONT_ROOT + "NEUROPOL_X_RG_0.TTF"));
        fontMavenProMEDIUM = new FreeTypeFontGenerator(Gdx.files.internal(FONT_ROOT + "MAVENPRO_MEDIUM.TTF"));

        fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    }

    ///**************************************************************************************** START_LOAD_RESOURCES

    public void loadGlobalResources_1()
    {
        // Queues, without waiting, the mid sprites atlas, every section's assets and then the
        // downloaded files in local "R&H/"; the Java heap size is logged between batches. Nothing
        // is usable until update() has returned true.
        TestUtils.logTest("memory = " + Gdx.app.getJavaHeap());
        internalAssetManager.load(ResourceManagerHelper.CURRENT_MID_SPRITES, TextureAtlas.class);
        TestUtils.logTest("memory = " + Gdx.app.getJavaHeap());

        loadGeneral();
        loadHomePage();
        loadDroneManagement();
        loadInventory();
        loadShop();
        loadLeaderBoard();
        loadGameWorld();
        loadGameLevel();
        loadGamePlay();
        loadFTU_FB();
        loadPopUps();
        loadOptions();

        TestUtils.logTest("memory = " + Gdx.app.getJavaHeap());
        // false selects local storage, where numbered files whose IDs fall in the skip ranges of
        // loadLocalResources are passed over.
        loadLocalResources("R&H/",false);
        TestUtils.logTest("memory = " + Gdx.app.getJavaHeap());
    }

    public void loadGlobalResources_2()
    {
        // Re-queues only these six sections; initGeneralAtlas_2 fetches the atlases of the same
        // six areas once this loading has finished.
        loadDroneManagement();
        loadInventory();
        loadShop();
        loadLeaderBoard();
        loadGameWorld();
        loadGameLevel();
    }

    public void unloadResources()
    {
        // Releases five sections, while game level, game play and the general resources stay
        // loaded. Each unload drops one reference in the AssetManager, balancing one earlier load
        // of the same file.
        unloadDroneManagement();
        unloadInventory();
        unloadShop();
        unloadLeaderBoard();
        unloadGameWorld();
    }

    ///**************************************************************************************** END_LOAD_RESOURCES






    ///**************************************************************************************** START_INIT_RESOURCES

    public void initGeneralAtlas_1()
    {
        // Must run only after the queued loads have finished, because AssetManager.get throws for
        // an asset that is not loaded. Textures go through getTexture so their filter is set, and
        // each atlas path includes getDensityPath(), so it names the folder chosen by the current
        // screen width.
        bacground = getTexture("texture/background.jpg");
        back_up = getTexture("texture/back_up.png");
        back_down = getTexture("texture/back_down.png");
        close_up = getTexture("texture/close_up.png");
        close_down = getTexture("texture/close_down.png");
        progressBarIco = getTexture("texture/view_loader.png");
        up_btn_bg = getTexture("texture/up_btn_bg.png");
        down_btn_bg = getTexture("texture/down_btn_bg.9.png");

        // Skin.addRegions registers each atlas region under its own name; where two atlases share
        // a region name, the one added later replaces the earlier one in the skin.
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "home_page/homepage_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "game_world/gameworld_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "game_level/gamelevel_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "drone_editor/droneeditor_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "shop/shop_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "inventory/inventory_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "leader_board/leader_board.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "ftu_fb/ftu_fb_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "options_dialog/options_atlas.pack", TextureAtlas.class));

        // Also adds the gameplay atlas regions, so that atlas must be loaded by this point as
        // well.
        loadGamePlayAtlas();
        TestUtils.logTest(bacground.toString() + "-------------" + uiSkin.toString() + "-----------" + internalAssetManager.isLoaded("texture/background.jpg"));
    }

    public void initGeneralAtlas_2()
    {
        // Fetches six atlases again and adds their regions, replacing same-named regions already
        // in the skin; call it once the loading queued by loadGlobalResources_2 has finished.
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "game_world/gameworld_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "game_level/gamelevel_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "drone_editor/droneeditor_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "shop/shop_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "inventory/inventory_atlas.pack", TextureAtlas.class));
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "leader_board/leader_board.pack", TextureAtlas.class));
    }

    ///**************************************************************************************** END_INIT_RESOURCES






    ///**************************************************************************************** START_DEFAULT_LOADERS_METHODS

    private void loadGeneral()
    {
        // Queues each ResObject under its stored path and class; the map keys play no part, and
        // the loads run only while update() is pumped.
        loadResByList(ResourceManagerHelper.general);
        loadResByList(ResourceManagerHelper.ninePatch);
    }

    private void loadPopUps()
    {
        loadLocalResources(ResourceManagerHelper.POP_UP_ROOT, true);
    }

    private void loadFTU_FB()
    {
        loadLocalResources(ResourceManagerHelper.FTU_FB_ROOT, true);
    }

    private void unloadFTU_FB()
    {
        unloadLocalResources(ResourceManagerHelper.FTU_FB_ROOT);
    }

    private void loadHomePage()
    {
        loadLocalResources(ResourceManagerHelper.HOME_ROOT, true);
    }

    private void loadOptions()
    {
        loadLocalResources(ResourceManagerHelper.OPTIONS_ROOT, true);
    }

    public void loadGameWorld()
    {
        loadLocalResources(ResourceManagerHelper.GAME_WORLD_ROOT, true);
    }

    public void unloadGameWorld()
    {
        unloadLocalResources(ResourceManagerHelper.GAME_WORLD_ROOT);
    }

    public void loadGameLevel()
    {
        loadLocalResources(ResourceManagerHelper.GAME_LEVEL_ROOT, true);
    }

    public void unloadGameLevel()
    {
        unloadLocalResources(ResourceManagerHelper.GAME_LEVEL_ROOT);
    }

    public void loadGamePlay()
    {
        // Besides the gameplay folder, queues the tooltip folder and twelve animation atlases;
        // unloadGamePlay releases the same three groups.
        loadLocalResources(ResourceManagerHelper.GAME_PLAY_ROOT, true);
        loadToolTip();
        loadGamePlayAnims();
    }

    public void unloadGamePlay()
    {
        unloadLocalResources(ResourceManagerHelper.GAME_PLAY_ROOT);
        unloadToolTip();
        unloadGamePlayAnims();
    }

    public void loadGamePlayAtlas()
    {
        // Queues nothing: it fetches the already loaded gameplay atlas for the current density
        // folder and adds its regions to the skin.
        uiSkin.addRegions(internalAssetManager.get("texture/" + getDensityPath() + "gameplay/gameplay_atlas.pack", TextureAtlas.class));
    }


    public void loadGamePlayAnims()
    {
        // Each constant is queued as a TextureAtlas; unloadGamePlayAnims must name the same
        // constants, since unload takes the exact key used here.
        internalAssetManager.load(ResourceManagerHelper.GEM_ATLAS, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.GOLD_ATLAS, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.EXPLODED_ENEMY_ANIM_MOVE_ATLAS, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.EXPLODED_ENEMY_ANIM_ATLAS, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.DRONE_LEVEL_UP_PACK, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.STANDARD_ENEMY_ANIM_ATLAS, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.OZONE_SHIELD_ATLAS, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.POWER_SHIELD_ATLAS, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.ICE_PARTICLE_PACK, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.POISONED_DRONE_ATLAS, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.POISON_ENEMY_ATLAS, TextureAtlas.class);
        internalAssetManager.load(ResourceManagerHelper.HUNTER_ATLAS, TextureAtlas.class);
    }

    public void unloadGamePlayAnims()
    {
        internalAssetManager.unload(ResourceManagerHelper.GEM_ATLAS);
        internalAssetManager.unload(ResourceManagerHelper.GOLD_ATLAS);
        internalAssetManager.unload(ResourceManagerHelper.EXPLODED_ENEMY_ANIM_MOVE_ATLAS);
        internalAssetManager.unload(ResourceManagerHelper.EXPLODED_ENEMY_ANIM_ATLAS);
        internalAssetManager.unload(ResourceManagerHelper.DRONE_LEVEL_UP_PACK);
        internalAssetManager.unload(ResourceManagerHelper.STANDARD_ENEMY_ANIM_ATLAS);
        internalAssetManager.unload(ResourceManagerHelper.OZONE_SHIELD_ATLAS);
        internalAssetManager.unload(ResourceManagerHelper.POWER_SHIELD_ATLAS);
        internalAssetManager.unload(ResourceManagerHelper.ICE_PARTICLE_PACK);
        internalAssetManager.unload(ResourceManagerHelper.POISONED_DRONE_ATLAS);
        internalAssetManager.unload(ResourceManagerHelper.POISON_ENEMY_ATLAS);
        internalAssetManager.unload(ResourceManagerHelper.HUNTER_ATLAS);
    }

    public void loadToolTip()
    {
        loadLocalResources(ResourceManagerHelper.TOOL_TIP, true);
    }

    public void unloadToolTip()
    {
        unloadLocalResources(ResourceManagerHelper.TOOL_TIP);
    }

    public void loadDroneManagement()
    {
        loadLocalResources(ResourceManagerHelper.DRONE_MANAGEMENT_ROOT, true);
    }

    public void unloadDroneManagement()
    {
        unloadLocalResources(ResourceManagerHelper.DRONE_MANAGEMENT_ROOT);
    }

    public void loadInventory()
    {
        loadLocalResources(ResourceManagerHelper.INVENTORY_ROOT, true);
    }

    public void unloadInventory()
    {
        unloadLocalResources(ResourceManagerHelper.INVENTORY_ROOT);
    }

    public void loadShop()
    {
        loadLocalResources(ResourceManagerHelper.SHOP_ROOT, true);
    }

    public void unloadShop()
    {
        unloadLocalResources(ResourceManagerHelper.SHOP_ROOT);
    }

    public void loadLeaderBoard()
    {
        loadLocalResources(ResourceManagerHelper.LEADER_BOARD_ROOT, true);
    }

    public void unloadLeaderBoard()
    {
        unloadLocalResources(ResourceManagerHelper.LEADER_BOARD_ROOT);
    }

    ///**************************************************************************************** END_DEFAULT_LOADERS_METHODS






    ///**************************************************************************************** HELPER_METHODS

    private void loadResByList(Map<String, ResObject> list)
    {
        for (Map.Entry<String, ResObject> item : list.entrySet())
        {
            ResObject resObject = item.getValue();
            internalAssetManager.load(resObject.getPath(), resObject.getClazz());
        }
    }

    /**
     * Queues every file directly inside root, not in subfolders, choosing the loader by extension:
     * png or jpg as Texture, pack or atlas as TextureAtlas, and anything else is ignored. Internal
     * files go to internalAssetManager, local ones to localAssetManager.
     */
    private void loadLocalResources(String root, boolean isInternal)
    {
        FileHandle[] fileArray;
        if(isInternal)
        {
            fileArray = Gdx.files.internal(root).list();
        }
        else
        {
            fileArray = Gdx.files.local(root).list();
        }

        for (int i = 0; i < fileArray.length; i++)
        {
            if(!fileArray[i].isDirectory())
            {
                if(!isInternal)
                {
                    try
                    {
                        // Local files are named by a numeric ID, and IDs 400 to 407, 210 to 217
                        // and 450 to 457 are left unqueued. A name that is not a number throws, is
                        // printed, and the file is still queued. Example: "403.png" is skipped,
                        // "218.png" is queued.
                        int ID = Integer.parseInt(fileArray[i].nameWithoutExtension());
                        if((ID >= 400 && ID <= 407) || (ID >= 210 && ID <= 217) || (ID >= 450 && ID <= 457))
                        {
                            continue;
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                Class clazz = null;
                if(fileArray[i].extension().equals("png") || fileArray[i].extension().equals("jpg") )
                {
                    // An internal image with a same-named .pack file beside it, such as a.png next
                    // to a.pack, is left to the atlas and not loaded as a Texture; local files
                    // skip this check.
                    if(isInternal && Gdx.files.internal( root + fileArray[i].nameWithoutExtension() + ".pack").exists())
                    {
                        clazz = null;
                    }
                    else
                    {
                        clazz = Texture.class;
                    }
                }
                // Extension tests are exact and case-sensitive, so "PNG" matches neither branch
                // and that file is ignored.
                if(fileArray[i].extension().equals("pack") || fileArray[i].extension().equals("atlas"))
                {
                    clazz = TextureAtlas.class;
                }

                if(clazz != null)
                {
                    if(isInternal)
                    {
                        // java.io.File paths use backslashes on Windows; replacing them keeps the
                        // key in the forward-slash form that unloadLocalResources and the get
                        // calls use.
                        internalAssetManager.load(fileArray[i].file().getPath().replace("\\", "/"), clazz);
                    }
                    else
                    {
                        // The key is always "R&H/" plus the file name, whatever root was passed,
                        // which matches the names getDownloadedImages builds.
                        localAssetManager.load("R&H/" + fileArray[i].name(), clazz);
                    }
                }
            }
        }
    }

    /**
     * Mirrors the internal branch of loadLocalResources: it lists the same internal folder,
     * applies the same extension and .pack rules and unloads by the same normalized path, so each
     * key matches one that was loaded. Files in local storage are not unloaded here.
     */
    private void unloadLocalResources(String root)
    {
        FileHandle[] fileArray = Gdx.files.internal(root).list();

        for (int i = 0; i < fileArray.length; i++)
        {
            if(!fileArray[i].isDirectory())
            {
                Class clazz = null;
                if(fileArray[i].extension().equals("png") || fileArray[i].extension().equals("jpg") )
                {
                    if(Gdx.files.internal( root + fileArray[i].nameWithoutExtension() + ".pack").exists())
                    {
                        clazz = null;
                    }
                    else
                    {
                        clazz = Texture.class;
                    }
                }
                if(fileArray[i].extension().equals("pack") || fileArray[i].extension().equals("atlas"))
                {
                    clazz = TextureAtlas.class;
                }

                if(clazz != null)
                {
                    internalAssetManager.unload(fileArray[i].file().getPath().replace("\\", "/"));
                }
            }
        }
    }

    /**
     * Returns one of the textures set by initGeneralAtlas_1, or null for any other ID or before
     * that call; a null ID throws NullPointerException at the switch.
     */
    public Texture getTextureByID(R.id textureID)
    {
        Texture texture = null;
        switch (textureID)
        {
            case CLOSE_UP:
                texture = close_up;
                break;
            case CLOSE_DOWN:
                texture = close_down;
                break;
            case BACK_UP:
                texture = back_up;
                break;
            case BACK_DOWN:
                texture = back_down;
                break;
            case BACKGROUND:
                texture = bacground;
                break;
            case PROGRESS_BAR_ICO:
                texture = progressBarIco;
        }
        return texture;
    }

    /**
     * Built once by the no-argument getDefaultTextButtonStyle and returned on every later call.
     */
    private TextButtonStyle textButtonStyle;

    /**
     * The up and disabled textures are created directly with new Texture, outside both managers
     * and caches; the font is Neuropol at BUTTON_TEXT_SIZE, opaque black since 0x000000ff is read
     * as RGBA8888.
     */
    public TextButtonStyle getDefaultTextButtonStyle()
    {
        if(textButtonStyle == null)
        {
            textButtonStyle = new TextButtonStyle();
            textButtonStyle.up = parsTextureToDrawable(new Texture("texture/up_btn_bg.png"));
            textButtonStyle.down = processNinePatchFile("down_btn_bg.9.png");
            textButtonStyle.disabled = parsTextureToDrawable(new Texture("texture/disabled_btn_bg.png"));
            textButtonStyle.font = generateNeuropolFont(R.dimens.BUTTON_TEXT_SIZE, 0x000000ff, false);
        }
        return textButtonStyle;
    }


    /**
     * The size is cast to int, so 18.9 gives an 18px Maven Pro font, shared through fontMap with
     * any other caller asking for that size and color.
     */
    public TextButtonStyle getDefaultTextButtonStyle(float fontSize)
    {
        // Builds a new style on every call; its textures and font come from caches.
        TextButtonStyle textButtonStyle = new TextButtonStyle();
        textButtonStyle.up = parsTextureToDrawable(getCachedTexture("texture/up_btn_bg.png"));
        textButtonStyle.down = processNinePatchFile("down_btn_bg.9.png");
        textButtonStyle.disabled = parsTextureToDrawable(getCachedTexture("texture/disabled_btn_bg.png"));
        textButtonStyle.font = generateMavenProMediumFont((int)fontSize, 0x000000ff, false);
        return textButtonStyle;
    }

    private TextButtonStyle ftuTextButtonStyle;
    /**
     * Cached on the first call: fontSize only affects that first call, and later calls return the
     * same style whatever size they pass.
     */
    public TextButtonStyle getFTUTextButtonStyle(float fontSize)
    {
        if(ftuTextButtonStyle == null)
        {
            ftuTextButtonStyle = new TextButtonStyle();
            ftuTextButtonStyle.up = parsTextureToDrawable(new Texture("texture/got_it_btn_bg.png"));
            ftuTextButtonStyle.down = processNinePatchFile("down_btn_bg.9.png");
            ftuTextButtonStyle.disabled = parsTextureToDrawable(new Texture("texture/disabled_btn_bg.png"));
            ftuTextButtonStyle.font = generateNeuropolFont((int)fontSize, 0xFA9400FF, false);
        }
        return ftuTextButtonStyle;
    }

    /**
     * Unlike the one-argument version, builds a fresh style on each call with a Neuropol font of
     * the given size, taking its textures from getCachedTexture.
     */
    public TextButtonStyle getFTUTextButtonStyle(float fontSize, boolean newStyle)
    {
        TextButtonStyle ftuTextButtonStyle = new TextButtonStyle();
        ftuTextButtonStyle.up = parsTextureToDrawable(getCachedTexture("texture/got_it_btn_bg.png"));
        ftuTextButtonStyle.down = processNinePatchFile("down_btn_bg.9.png");
        ftuTextButtonStyle.disabled = parsTextureToDrawable(getCachedTexture("texture/disabled_btn_bg.png"));
        ftuTextButtonStyle.font = generateNeuropolFont((int)fontSize, 0xFA9400FF, false);
        return ftuTextButtonStyle;
    }

    /**
     * A null texture, for an unlisted ID or before initGeneralAtlas_1, yields a drawable over the
     * 1x1 empty texture.
     */
    public TextureRegionDrawable getDrawableByID(R.id textureID)
    {
        return parsTextureToDrawable(getTextureByID(textureID));
    }

    /**
     * The path must already be loaded in internalAssetManager as a Texture; the cast throws
     * ClassCastException for other asset types.
     */
    public TextureRegionDrawable getDrawableByPath(String path)
    {
        return parsTextureToDrawable((Texture) internalAssetManager.get(path));
    }

    /**
     * Fetches a loaded internal texture and sets its filter on each call; like AssetManager.get,
     * it throws if the asset is not loaded yet.
     */
    public Texture getTexture(String name)
    {
        Texture temTexture = (Texture) internalAssetManager.get(name);
        setTextureFilter(temTexture);
        return temTexture;
    }

    /**
     * The int is a downloaded file ID under local "R&H/", not an R.id value.
     */
    public TextureRegionDrawable getDrawableByID(int id)
    {
        return parsTextureToDrawable(getDownloadedImages(id));
    }

    public void showDownloadeImages(Image image, int id)
    {
        image.setDrawable(parsTextureToDrawable(getDownloadedImages(id)));
    }

    /**
     * Serves an ID from localAssetManager if it is already loaded; otherwise queues it and calls
     * finishLoading, which blocks until every queued local asset is done, not just this one. Any
     * exception, such as a missing file, is printed and the shared empty texture is returned
     * instead. Example: id 215 with extension ".png" gives the key "R&H/215.png".
     */
    public Texture getDownloadedImages(int id)
    {
        Texture texture;
        String fileName = "R&H/" + id + ImagesDownloaderManager.getExtension(String.valueOf(id));

        if(localAssetManager.isLoaded(fileName))
        {
            texture = (Texture) localAssetManager.get(fileName);
            setTextureFilter(texture);
        }
        else
        {
            try
            {
                localAssetManager.load(fileName, Texture.class);
                localAssetManager.finishLoading();

                texture = (Texture)localAssetManager.get(fileName);
                setTextureFilter(texture);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                texture = getEmptyTexture();
            }
        }
        return texture;
    }

    /**
     * Accepts null and then uses the empty texture; each call wraps the whole texture in a new
     * region and drawable, while the texture itself stays shared.
     */
    public TextureRegionDrawable parsTextureToDrawable(Texture texture)
    {
        TextureRegionDrawable drawable;
        if(texture != null)
        {
            setTextureFilter(texture);
            drawable = new TextureRegionDrawable(new TextureRegion(texture));
        }
        else
        {
            Texture tempTexture = getEmptyTexture();
            setTextureFilter(tempTexture);
            drawable = new TextureRegionDrawable(new TextureRegion(tempTexture));
        }

        return drawable;
    }

    /**
     * Absolute path of the same file getDownloadedImages reads: the local storage root plus
     * "R&H/", the ID and its extension.
     */
    public String createPathByID(int id)
    {
        return Gdx.files.getLocalStoragePath() + "R&H/" + id + ImagesDownloaderManager.getExtension(String.valueOf(id));
    }

    /**
     * Skin.getDrawable throws when no region or drawable has that name; the exception is printed
     * and null returned, so callers must check for null. The lookup time in milliseconds is
     * logged.
     */
    public Drawable getDrawableOfAtlas(String textureName)
    {
        Drawable drawable;
        try
        {
            long startTime = System.currentTimeMillis();
            drawable = uiSkin.getDrawable(textureName);
            TestUtils.logTest("get resource in atlas delta time = " + (System.currentTimeMillis() - startTime));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            drawable = null;
        }

        return drawable;
    }


    /**
     * Reads the image straight from internal "texture/", bypassing the managers, and caches the
     * drawable by file name. The 3-pixel stretch margins are fixed and the border markers are not
     * read. When an eleventh entry is added, the key the HashMap iterator returns first is
     * removed, which may be the new one; the returned drawable still works.
     */
    public Drawable processNinePatchFile(String resName)
    {
        Drawable drawable;
        if(ninePatchMap.containsKey(resName))
        {
            drawable = ninePatchMap.get(resName);
        }
        else
        {
            Texture texture = new Texture(Gdx.files.internal( "texture/" + resName));
            setTextureFilter(texture);
            // strip the 1px nine-patch marker border
            int width = texture.getWidth() - 2;
            int height = texture.getHeight() - 2;
            NinePatchDrawable nine = new NinePatchDrawable(new NinePatch(new TextureRegion(texture, 1, 1, width, height), 3, 3, 3, 3));
            ninePatchMap.put(resName, nine);
            if(ninePatchMap.size() > 10)
            {
                ninePatchMap.remove(ninePatchMap.entrySet().iterator().next().getKey());
            }
            drawable = nine;
        }
        return drawable;
    }

    /**
     * Nearest for minification and Linear for magnification; the getters call this on each fetch,
     * which only sets the same filter again.
     */
    private void setTextureFilter(Texture texture)
    {
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
    }

    /**
     * Creates each texture once per path and keeps it without limit in textureMapping.
     */
    private Texture getCachedTexture(String path)
    {
        Texture texture = textureMapping.get(path);
        if(texture == null)
        {
            texture = new Texture(path);
            textureMapping.put(path, texture);
        }
        return texture;
    }

    private Texture emptyTexture;
    /**
     * Lazily made 1x1 RGBA8888 texture used wherever an image is missing; the pixmap can be
     * disposed at once because Texture copies its pixels when it is built.
     */
    private Texture getEmptyTexture()
    {
        if(emptyTexture == null)
        {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            emptyTexture = new Texture(pixmap);
            pixmap.dispose();
        }
        return emptyTexture;
    }

    /**
     * The key is the alpha's string form, so 0.5f gives "0.5", and the color is white with that
     * alpha. Once the map passes DRAWABLE_MAP_LIMIT, the first key from the HashMap iterator is
     * dropped, which may be any entry.
     */
    public Drawable getPixmap(float alpha)
    {
        String key = String.valueOf(alpha);
        Drawable drawable;
        if(drawableMap.containsKey(key))
        {
            drawable = drawableMap.get(key);
        }
        else
        {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(1.0f, 1.0f, 1.0f, alpha);
            pixmap.fill();
            TextureRegionDrawable bg = parsTextureToDrawable(new Texture(pixmap));
            pixmap.dispose();
            drawableMap.put(key, bg);
            if(drawableMap.size() > DRAWABLE_MAP_LIMIT)
            {
                drawableMap.remove(drawableMap.entrySet().iterator().next().getKey());
            }
            drawable = bg;
        }
        return drawable;
    }

    /**
     * Keys append the flag, as in "0.5true", so they never equal the plain keys of
     * getPixmap(float) even though both share drawableMap. true fills black and false fills white.
     */
    public Drawable getPixmap(float alpha, boolean isDarc)   // is (Black) color
    {
        String key = String.valueOf(alpha) + isDarc;
        Drawable drawable;
        if(drawableMap.containsKey(key))
        {
            drawable = drawableMap.get(key);
        }
        else
        {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            if(isDarc)
            {
                pixmap.setColor(0.0f, 0.0f, 0.0f, alpha);
            }
            else
            {
                pixmap.setColor(1.0f, 1.0f, 1.0f, alpha);
            }
            pixmap.fill();
            TextureRegionDrawable bg = parsTextureToDrawable(new Texture(pixmap));
            drawableMap.put(key, bg);
            if(drawableMap.size() > DRAWABLE_MAP_LIMIT)
            {
                drawableMap.remove(drawableMap.entrySet().iterator().next().getKey());
            }

            pixmap.dispose();
            drawable = bg;
        }
        return drawable;
    }

    public Drawable getPixmap(int color)  // is (RGB888) color
    {
        // Textures are cached per color; each call makes a new drawable. Color(int) reads the int as RGBA8888, so
        // 0xFF0000FF is opaque red; the RGB888 pixmap then drops alpha.
        String key = "RGB888" + color;
        // The key is "RGB888" plus the int in decimal; only the texture is cached, and
        // parsTextureToDrawable wraps it in a new drawable each time.
        Texture texture = textureMapping.get(key);
        if(texture == null)
        {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
            pixmap.setColor(new Color(color));
            pixmap.fill();
            texture = new Texture(pixmap);
            pixmap.dispose();
            textureMapping.put(key, texture);
        }
        return parsTextureToDrawable(texture);
    }

    /**
     * r, g and b are widened to floats for Pixmap.setColor, which takes each channel on a 0 to 1
     * scale. Unlike the other versions, it sets no texture filter and returns a new drawable over
     * the cached texture.
     */
    public Drawable getPixmap(int r, int g, int b, float a)  // is (RGBA8888) color
    {
        String key = "RGBA8888" + r + "," + g + "," + b + "," + a;
        Texture texture = textureMapping.get(key);
        if(texture == null)
        {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888 );
            pixmap.setColor(r, g, b, a);
            pixmap.fill();
            texture = new Texture(pixmap);
            pixmap.dispose();
            textureMapping.put(key, texture);
        }
        return new TextureRegionDrawable(new TextureRegion(texture));
    }

    /**
     * Sizes are truncated to ints, and a new texture is made on every call with nothing cached.
     */
    public Drawable getCornerRadiusPixmap(float width, float height, float radius, int color)
    {
        Pixmap pixmap = PixmapEditorView.getPixmapRoundedRectangle((int)width, (int)height, (int)radius, color);
        return parsTextureToDrawable(new Texture(pixmap));
    }

    /**
     * White's int bits are all ones, so the cache key holds -1 and new Color(-1) is white
     * whichever byte order it reads.
     */
    public BitmapFont generateNeuropolFont(int size)
    {
        return generateNeuropolFont(size, Color.WHITE.toIntBits(), false);
    }

    /**
     * Goes to the four-argument version, which is not cached, so each call generates a new font.
     */
    public BitmapFont generateNeuropolFont(int size, boolean isShowShadow)
    {
        return generateNeuropolFont(size, Color.WHITE.toIntBits(), false, isShowShadow);
    }

    /**
     * Looks the font up by a key built from size, color, flip and the font name, e.g. size 24 in
     * white gives "24-1falseNEUROPOL". On a miss it sets the shared fontParameter's size and
     * color, generates the font, caches it through addFontInMap and logs the heap growth.
     */
    public BitmapFont generateNeuropolFont(int size, int color, boolean flip)
    {
        String key = String.valueOf("" + size + color + flip + "NEUROPOL");
        BitmapFont font;
        if(fontMap.containsKey(key))
        {
            showLog(key + " font contain");
            font = fontMap.get(key);
        }
        else
        {
            showLog(key + " font generated");
            fontParameter.size = size;
            fontParameter.color = new Color(color);
            startMemoryCalculating();
            font = fontNeuropol.generateFont(fontParameter);
            addFontInMap(key, font);
            memoryCalculated(font);
        }
        return font;
    }

    /**
     * Uses its own parameter object so the 1.8px translucent white border for the shadow does not
     * leak into the shared fontParameter; the result is not cached.
     */
    public BitmapFont generateNeuropolFont(int size, int color, boolean flip, boolean isShowShadow)
    {
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size = size;
        fontParameter.color = new Color(color);
        if(isShowShadow)
        {
            fontParameter.borderColor = new Color(1, 1, 1, 0.3f);
            fontParameter.borderWidth = 1.8f;
        }
        BitmapFont font = fontNeuropol.generateFont(fontParameter);

        return font;
    }

    public BitmapFont generateMavenProMediumFont(int size)
    {
        return generateMavenProMediumFont(size, Color.WHITE.toIntBits(), false);
    }

    /**
     * Same caching as the three-argument Neuropol version, with "MAVEN PRO" in the key so the two
     * typefaces never share an entry.
     */
    public BitmapFont generateMavenProMediumFont(int size, int color, boolean flip)
    {
        String key = String.valueOf("" + size + color + flip + "MAVEN PRO");
        BitmapFont font;
        if(fontMap.containsKey(key))
        {
            showLog(key + " font contain");
            font = fontMap.get(key);
        }
        else
        {
            showLog(key + " font generated");
            fontParameter.size = size;
            fontParameter.color = new Color(color);
            startMemoryCalculating();
            font = fontMavenProMEDIUM.generateFont(fontParameter);
            addFontInMap(key, font);
            memoryCalculated(font);
        }
        return font;
    }

    private List<String> fontMapKeys = new ArrayList<String>();
    /**
     * fontMapKeys keeps insertion order, so once fontMap passes 50 entries the oldest font is
     * evicted first; keys are added only on a cache miss, so the list holds no duplicates.
     */
    private void addFontInMap(String key, BitmapFont font)
    {
        fontMap.put(key, font);
        fontMapKeys.add(key);
        if(fontMap.size() > DRAWABLE_BY_ID_MAP_LIMIT)
        {
            fontMap.remove(fontMapKeys.get(0));
            fontMapKeys.remove(0);
        }
    }

    /**
     * The state picks the selector and sizes. The default state omits the selector, and the
     * invisible-selector state hides child 1. The locked state sizes the selector to drawableSize
     * / 1.4, so 70 gives 50. The current, next, upgrade and add states pass both sizes as given.
     * CIRCLE_COOL_DOWN_ITEM or any other value returns null.
     */
    public Stack getCircleStateView(Drawable imageDrawable, Drawable selectorDrawable, float drawableSize, float selectorSize, 
                                    int selectorState)
    {
        Stack stack = null;
        if(selectorState == CIRCLE_DEFAULT_ITEM )
        {
            stack = getCircleSelectorView(imageDrawable, null, drawableSize, selectorSize);
        }
        else if(selectorState == CIRCLE_DEFAULT_ITEM_SELECTOR_INVISIBLE)
        {
            stack = getCircleSelectorView(imageDrawable, selectorDrawable, drawableSize, selectorSize);
            // Child 1 is the selector table, which getCircleSelectorView adds second.
            stack.getChildren().get(1).setVisible(false);
        }
        else if(selectorState == CIRCLE_CURRENT_ITEM)
        {
            stack = getCircleSelectorView(imageDrawable, selectorDrawable, drawableSize, selectorSize);
        }
        else if(selectorState == CIRCLE_NEXT_ITEM)
        {
            stack = getCircleSelectorView(imageDrawable, selectorDrawable, drawableSize, selectorSize);
        }
        else if(selectorState == CIRCLE_UPGRADE_ITEM)
        {
            stack = getCircleSelectorView(imageDrawable, selectorDrawable, drawableSize, selectorSize);
        }
        else if(selectorState == CIRCLE_LOCKED_ITEM)
        {
            stack = getCircleSelectorView(imageDrawable, selectorDrawable, drawableSize, drawableSize/1.4f);
        }
        else if(selectorState == CIRCLE_ADD_ITEM)
        {
            stack = getCircleSelectorView(imageDrawable, selectorDrawable, drawableSize, selectorSize);
        }
        return stack;
    }

    /**
     * Child 0 holds the image and child 1 the selector; a Stack draws later children on top, so
     * the selector overlays the image, each centered in its own table.
     */
    private Stack getCircleSelectorView(Drawable imageDrawable, Drawable selectorDrawable, float drawableSize, float selectorSize)
    {
        Stack ItemStack = new Stack();

        Table imageTable = new Table();
        Image itemImage = new Image();
        itemImage.setDrawable(imageDrawable);
        itemImage.setAlign(Align.center);
        imageTable.add(itemImage).width(drawableSize).height(drawableSize).align(Align.center);
        ItemStack.addActor(imageTable);

        Table selectorTable = new Table();
        Image itemSelector = new Image();
        itemSelector.setDrawable(selectorDrawable);
        itemSelector.setAlign(Align.center);
        selectorTable.add(itemSelector).width(selectorSize).height(selectorSize).align(Align.center);
        ItemStack.addActor(selectorTable);

        return ItemStack;
    }

    /**
     * The selector's cell is larger than the content by pad on each side: content 100x60 with pad
     * 5 gives a 110x70 selector. Visibility is set on the selector's table, child 1.
     */
    public Stack getSelectorView(Actor content , Actor selector , float contentWidth , float contentHeight , float pad  ,  boolean selectorVisibility) {
        Stack ItemStack = new Stack();

        Table imageTable = new Table();
        imageTable.add(content).width(contentWidth).height(contentHeight).align(Align.center);
        ItemStack.addActor(imageTable);

        Table selectorTable = new Table();

        selectorTable.add(selector).width((2 * pad  + contentWidth)).height((2 * pad + contentHeight)).align(Align.center);
        selectorTable.setVisible(selectorVisibility);

        ItemStack.addActor(selectorTable);

        return ItemStack;
    }


    private PointR currentMemory_Log = new PointR(0.0f, 0.0f);
    /**
     * Records the Java and native heap sizes as the baseline for memoryCalculated, stored in the x
     * and y of a PointR.
     */
    private void startMemoryCalculating()
    {
        currentMemory_Log.x = Gdx.app.getJavaHeap();
        currentMemory_Log.y = Gdx.app.getNativeHeap();
    }

    /**
     * Negative growth, as when garbage collection runs between the two reads, is shown as 0.
     * Totals are in megabytes by integer division, so 52,428,800 bytes prints 50.
     */
    private void memoryCalculated(Object object)
    {
        float x = Gdx.app.getJavaHeap() - currentMemory_Log.x;
        float y = Gdx.app.getNativeHeap() - currentMemory_Log.y;

        if(x < 0)
        {
            x = 0;
        }
        if(y < 0)
        {
            y = 0;
        }

        showLog(object.getClass().getName() + " object allocated. \n java heap " + x + "           JH =" + (Gdx.app.getJavaHeap() / 1024 / 1024) +
                "\n native heap " + y + "           NH =" + (Gdx.app.getNativeHeap() / 1024 / 1024));
    }

    /**
     * Buckets returned by getDeviseDisplayDensity.
     */
    public enum DisplayDensityEnum
    {
        MDPI,
        HDPI,
        XHDPI,
        XXHDPI,
        XXXHDPI
    }

    /**
     * Logs with the class's full name as the tag.
     */
    private void showLog(String msg)
    {
        Gdx.app.log(getClass().getName(), msg);
    }

    ///**************************************************************************************** END_HELPER_METHODS





    ///**************************************************************************************** ROOT_PATH'S

    private static final String HDPI_SIZE = "hdpi/";
    /**
     * Density folders; getDensityPath returns only the hdpi and xxhdpi ones.
     */
    private static final String MDPI_SIZE = "mdpi/";
    private static final String XHDPI_SIZE = "xhdpi/";
    private static final String XXHDPI_SIZE = "xxhdpi/";
    private static final String XXXHDPI_SIZE = "xxxhdpi/";

    /**
     * Values accepted by getCircleStateView's selectorState.
     */
    public final int CIRCLE_DEFAULT_ITEM = 0;
    public final int CIRCLE_CURRENT_ITEM = 1;
    public final int CIRCLE_NEXT_ITEM = 2;
    public final int CIRCLE_UPGRADE_ITEM = 3;
    public final int CIRCLE_COOL_DOWN_ITEM = 4;
    public final int CIRCLE_LOCKED_ITEM = 5;
    public final int CIRCLE_ADD_ITEM = 6;
    public final int CIRCLE_DEFAULT_ITEM_SELECTOR_INVISIBLE = 7;

    /**
     * Asset roots; Load reads FONT_ROOT and the particle file handles below read PARTICLE_ROOT.
     */
    private final String AUIDO_ROOT = "audio/";
    private final String FONT_ROOT = "font/";
    private final String PARTICLE_ROOT = "particle/";
    public final String TEXTURE_ROOT = "texture/";

    ///**************************************************************************************** ROOT_PATH'S

    public static String getDensityPath()
    {
        // Chooses by width in pixels, not by density: 1800 or wider gives "xxhdpi/", so a width of
        // 1920 picks xxhdpi and 1080 picks hdpi. Each call logs its choice.
        if (Gdx.graphics.getWidth() >= 1800)
        {
            Gdx.app.log("density", "D_E_N_S_I_T_Y -------- XXHDPI_SIZE");
            return XXHDPI_SIZE;
        }
        Gdx.app.log("density", "D_E_N_S_I_T_Y -------- HDPI_SIZE");
        return HDPI_SIZE;
    }

    /**
     * Buckets Gdx.graphics.getDensity() by upper bounds: up to 1.0 is MDPI, above 1.0 to 1.5 is
     * HDPI, above 1.5 to 2.0 is XHDPI, above 2.0 to 3.0 is XXHDPI, and above 3.0 to 4.0 is
     * XXXHDPI. Anything above 4.0 gives null. Example: 2.625 falls into XXHDPI.
     */
    public DisplayDensityEnum getDeviseDisplayDensity()
    {

        return (Gdx.graphics.getDensity() <= MDPI) ?
                DisplayDensityEnum.MDPI : (Gdx.graphics.getDensity() > MDPI && Gdx.graphics.getDensity() <= HDPI) ?
                DisplayDensityEnum.HDPI : (
                Gdx.graphics.getDensity() > HDPI && Gdx.graphics.getDensity() <= XHDPI) ? DisplayDensityEnum.XHDPI : (
                Gdx.graphics.getDensity() > XHDPI && Gdx.graphics.getDensity() <= XXHDPI) ? DisplayDensityEnum.XXHDPI : (
                Gdx.graphics.getDensity() > XXHDPI && Gdx.graphics.getDensity() <= XXXHDPI) ? DisplayDensityEnum.XXXHDPI : null;

    }

    ///**************************************************************************************** ROOT_PATH'S




    ///**************************************************************************************** START_ASSETS_MANAGERS

    public AssetManager internalAssetManager = new AssetManager(new InternalFileHandleResolver());
    /**
     * internalAssetManager resolves packaged files and localAssetManager resolves files in local
     * storage; both are created when the instance is constructed.
     */
    private AssetManager localAssetManager = new AssetManager(new LocalFileHandleResolver());
    private AssetLoaderParameters assetLoaderParameters = new AssetLoaderParameters();

    /**
     * Only file handles; creating them reads no file.
     */
    public FileHandle DroneLevelUpParticlePath = Gdx.files.internal(PARTICLE_ROOT + "gameplay/drone_level_up_particle.p");
    public FileHandle BreakParticlePath = Gdx.files.internal(PARTICLE_ROOT + "gameplay/enemy_break_particle.p");
    public FileHandle HomePageSunParticlePath = Gdx.files.internal(PARTICLE_ROOT + "home_page/sun_particle");
    public FileHandle HomePageGemParticlePath = Gdx.files.internal(PARTICLE_ROOT + "home_page/gem_particle");
    public FileHandle PoisonEnemyParticlePath = Gdx.files.internal(PARTICLE_ROOT + "gameplay/poison_enemy_particle");



    /**
     * Chooses the manager by isInternal; AssetManager.get throws if the atlas is not loaded in
     * that manager.
     */
    public TextureAtlas get(String currentMidSprites, Class<TextureAtlas> textureAtlasClass, boolean isInternal)
    {
        return isInternal ? internalAssetManager.get(currentMidSprites, textureAtlasClass) : localAssetManager.get(currentMidSprites, textureAtlasClass);
    }

    /**
     * Advances local loading first, and steps internal loading only in frames where the local
     * manager reports done; it returns true only once both have finished.
     */
    public boolean update()
    {
       return localAssetManager.update() ? internalAssetManager.update() : false;
    }

    /**
     * Averages both managers' progress and blends it with the previous value: with tempValue 0,
     * internal 0.4 and local 0.6, the result is (0 + 0.5) / 2 = 0.25. tempValue takes the new
     * average only when local leads internal by less than 0.3, so 0.6 against 0.4 sets it to 0.5,
     * while 1.0 against 0.2 leaves it unchanged.
     */
    public float getProgress()
    {
        float localTempValue = (tempValue + (internalAssetManager.getProgress() + localAssetManager.getProgress()) / 2) / 2;
        if((localAssetManager.getProgress() - internalAssetManager.getProgress()) < 0.3)
        {
            tempValue = (internalAssetManager.getProgress() + localAssetManager.getProgress()) / 2;
        }
        TestUtils.logTest("tokos tokos___" + localTempValue);
        return localTempValue;
    }

    ///**************************************************************************************** END_ASSETS_MANAGERS

}
