/*
 * Maps each screen name to a factory method that builds a fresh screen; ScreenController caches
 * what it returns by ordinal.
 */
package enums;

import com.badlogic.gdx.Screen;

import screen.DroneEditor;
import screen.GameWorld;
import screen.HomePage;
import screen.InventoryScreen;
import screen.ShopScreen;
import screen.SplashScreen;

import tempobject.TempFriendsModel;

public enum ScreenEnum {
    SPLASH{
        @Override
        public Screen getScreenInstance(){
            return new SplashScreen();
        }
    },
    HOME_PAGE{
        @Override
        public Screen getScreenInstance(){
            return new HomePage();
        }
    },
    SHOP{
        @Override
        public Screen getScreenInstance(){
            return new ShopScreen();
        }
    },
    INVENTORY{
        @Override
        public Screen getScreenInstance(){
            return new InventoryScreen();
        }
    },
    DRONE_EDITOR{
        @Override
        public Screen getScreenInstance(){
            return new DroneEditor();
        }
    },
    GAME_WORLD{
        @Override
        public Screen getScreenInstance(){
            // The friend list is read when the screen is built, not when the constant is loaded.
            return new GameWorld(TempFriendsModel.getUserFriendModelList());
        }
    };

    /**
     * Each constant overrides this, and nothing is cached here, so every call allocates a new
     * screen.
     */
    public abstract Screen getScreenInstance();
}
