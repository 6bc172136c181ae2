/*
 * Wraps the libGDX asset manager to load the UI skin and a second texture atlas, and gives typed
 * access to both and to four named fonts from the skin. Every load ends in finishLoading, which
 * blocks until all queued assets are ready and then switches fonts and atlas textures to linear
 * filtering. The getters need loading to have finished, with no clear since, because the wrapped
 * get fails for assets that are not loaded.
 */
package com.welsanix.powerflow.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetManager {

    private final com.badlogic.gdx.assets.AssetManager manager;

    public AssetManager() {
        manager = new com.badlogic.gdx.assets.AssetManager();
    }

    public void init() {
        manager.load("data/ui.json", Skin.class);
        manager.load("data/ui_ins.atlas", TextureAtlas.class);

        // Loads synchronously here, so the getters work as soon as init returns.
        finishLoading();
    }

    private void setFilters() {
        getLargeFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getMediumFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getSmallFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        getTinyFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        for (Texture texture : getUiSkin().getAtlas().getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        for (Texture texture : getUiInsAtlas().getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    public void finishLoading() {
        manager.finishLoading();

        // Filters are applied only after loading, because setFilters reads the assets through the
        // getters.
        setFilters();
    }

    public void clear() {
        manager.clear();
    }

    public BitmapFont getLargeFont() {
        return getUiSkin().getFont("large-font");
    }

    public BitmapFont getMediumFont() {
        return getUiSkin().getFont("medium-font");
    }

    public BitmapFont getSmallFont() {
        return getUiSkin().getFont("small-font");
    }

    public BitmapFont getTinyFont() {
        return getUiSkin().getFont("tiny-font");
    }

    public Skin getUiSkin() {
        return manager.get("data/ui.json", Skin.class);
    }

    public TextureAtlas getUiInsAtlas() {
        return manager.get("data/ui_ins.atlas", TextureAtlas.class);
    }

    public TextureAtlas getAtlas() {
        // Returns the skin's own atlas, not the separately loaded one.
        return getUiSkin().getAtlas();
    }
}
