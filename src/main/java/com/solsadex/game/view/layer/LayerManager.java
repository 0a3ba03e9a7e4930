/*
 * Builds five layers and presents them as one Playable whose contents are those layers, or only
 * the user layer's playables while showOnlyUserLayer is set. The constructor registers the manager
 * with the context and fixes the layer order; onEvent walks that order from the end, so later
 * layers get events first. The graves and foreground layers take part in contents but never
 * receive events.
 */
package com.solsadex.game.view.layer;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;

import java.util.ArrayList;

public class LayerManager extends Playable {
    private final ArrayList<Layer> layers = new ArrayList<>();
    /**
     * Holds the same layers as the layers list, typed as Playable so getContainedPlayables can
     * return it directly.
     */
    private ArrayList<Playable> all = new ArrayList<>();

    private Layer gravesLayer;
    private Layer unitsLayer;
    private Layer foregroundLayer;
    private Layer contextLayer;
    private Layer userLayer;
    private V2d screenSize;
    private boolean showOnlyUserLayer;

    public LayerManager(GameContext gameContext) {
        super(gameContext);
        // Registers itself with the context before any layer is created.
        ctx.setLayerManager(this);
        gravesLayer = new Layer(ctx);
        // Only the units layer sorts its contents by Y; callers must still call setNeedSorting on
        // it after positions change.
        unitsLayer = new IsometricLayer(ctx);
        foregroundLayer = new Layer(ctx);
        contextLayer = new Layer(ctx);
        userLayer = new Layer(ctx);

        // This order is both the contents order and, reversed, the event order: user, context,
        // foreground, units, graves.
        layers.add(gravesLayer);
        layers.add(unitsLayer);
        layers.add(foregroundLayer);
        layers.add(contextLayer);
        layers.add(userLayer);

        for (Layer l : layers)
            all.add(l);
    }

    @Override
    public SpriteModel getSpriteModel() {
        return null;
    }

    @Override
    public ArrayList<Playable> getContainedPlayables() {
        // In user-only mode the contents are the user layer's own playables rather than layer
        // objects.
        return showOnlyUserLayer ? userLayer.getContainedPlayables() : all;
    }

    public ArrayList<Layer> getLayers() {
        return layers;
    }

    public Layer getUnitsLayer() {
        return unitsLayer;
    }

    public Layer getForegroundLayer() {
        return foregroundLayer;
    }

    public Layer getUserLayer() {
        return userLayer;
    }

    public Layer getContextLayer() {
        return contextLayer;
    }

    @Override
    public boolean onEvent(Event event) {
        if (!showOnlyUserLayer)
            for (int i = layers.size() - 1; i >= 0; i--) {
                Layer layer = layers.get(i);
                // The foreground and graves layers are skipped, so their playables never receive
                // events here.
                if (layer != foregroundLayer && layer != gravesLayer)
                    if (layer.onEvent(event))
                        return true;
            }
        else
            return userLayer.onEvent(event);
        // Reached when no eligible layer handled the event.
        return false;
    }

    public void release() {
        // Each layer empties its own playables before the list of layers is cleared.
        for (Layer l : layers)
            l.release();

        layers.clear();
    }

    public Layer getGravesLayer() {
        return gravesLayer;
    }

    public void setShowOnlyUserLayer(boolean show) {
        this.showOnlyUserLayer = show;
    }

    public V2d getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(V2d screenSize) {
        this.screenSize = screenSize;
    }

    public boolean isShowOnlyUserLayer() {
        return showOnlyUserLayer;
    }
}
