/*
 * Rebuilds the playfield for one level from the XML level asset. build first strips the previous
 * bricks from the scene's bottom layer, then registers SAX callbacks with an AndEngine LevelLoader
 * and parses the file. The callbacks share the fields id, bg and brick. Each scene element
 * overwrites id, and every entity element after it is built only while that id equals the
 * requested level, so a level's entities must come after its own scene element. A matching scene
 * also swaps the background, and each built brick is placed on the grid, added to the bottom layer
 * and appended to the caller's list.
 */
package com.zaldaren.ninjabreakout_free;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.level.LevelLoader.IEntityLoader;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class LevelBuilder {

    private static final String TAG_ENTITY = "entity";
    private static final String TAG_ENTITY_ATTRIBUTE_ID = "id";
    private static final String TAG_ENTITY_ATTRIBUTE_BG = "bg";
    private static final String TAG_ENTITY_ATTRIBUTE_CELL_X = "x";
    private static final String TAG_ENTITY_ATTRIBUTE_CELL_Y = "y";
    private static final String TAG_ENTITY_ATTRIBUTE_TYPE = "type";
    private static final String TAG_ENTITY_ATTRIBUTE_KIND = "kind";
    private static final String TAG_SCENE = "scene";
    
    /**
     * Holds the bg attribute of the most recently parsed scene element; it is written and read
     * only inside the scene callback.
     */
    private String bg;
    /**
     * Id of the most recent scene element; the entity callback reads it to decide whether an
     * entity belongs to the requested level, so it carries state from one SAX callback to the
     * next.
     */
    private int id;
    /**
     * Reused for every entity built; every type branch below assigns it before the shared setters,
     * so it is never null there.
     */
    private Brick brick = null;
    
    public void build(final Context context, final Scene scene, final Engine engine, final ArrayList<Brick> bricks, final int level){
    	// Removes the previous level's bricks from the layer and then empties the list, so the
    	// caller's list and the layer start each build in step; without this the old bricks would
    	// stay drawn beside the new ones.
    	Iterator<Brick> i = bricks.iterator();
		while(i.hasNext()) {
			Brick face = i.next();
			scene.getBottomLayer().removeEntity(face);
		};
		bricks.clear();

        final LevelLoader levelLoader = new LevelLoader();
    	levelLoader.setAssetBasePath(Constants.LEVEL_BASE_PATH);
    	// The root element carries no data the builder needs, so its handler does nothing.
    	levelLoader.registerEntityLoader("level", new IEntityLoader() {
    		public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
                /* Nothing. */
            }
        });
        
        levelLoader.registerEntityLoader(TAG_SCENE, new IEntityLoader() {
            public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {           
            	// id is updated for every scene element, matching or not, so entities under other
            	// scenes fail the check in the entity callback.
            	id = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_ID);
            	bg = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_BG);

            	// Only the requested scene replaces the background: the old background entity is
            	// removed first so the layer never holds two, then the new one is loaded by name
            	// and added ahead of this level's bricks.
            	if(id == level){
        			if(Resources.getInstance().getBackground() != null)
        				scene.getBottomLayer().removeEntity(Resources.getInstance().getBackground());
            		Resources.getInstance().loadBackground(bg, context, engine);
            		scene.getBottomLayer().addEntity(Resources.getInstance().getBackground());
            	}
            }
        });

        levelLoader.registerEntityLoader(TAG_ENTITY, new IEntityLoader() {
        	public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
        		// Entities are skipped unless the last scene seen matches the requested level; if
        		// no scene matches, the list stays empty and the background is left as it was.
        		if(id == level){
        			int cellX = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_CELL_X);
        			int cellY = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_CELL_Y);
        			int type = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TYPE);
        			// kind is optional and defaults to 1, which falls to the default case of each
        			// of the three kind switches below.
        			int kind = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_KIND, 1);

        			// Clamp cells to the grid
        			if(cellX > Constants.LEVEL_BUILDER_CELL_X_MAX) cellX = Constants.LEVEL_BUILDER_CELL_X_MAX;
        			// Only the upper bound is clamped; a cell of 0 or less passes through
        			// unchanged.
        			if(cellY > Constants.LEVEL_BUILDER_CELL_Y_MAX) cellY = Constants.LEVEL_BUILDER_CELL_Y_MAX;
        			
        			// Grid starts 54 px from the top
        			float x = (Resources.getInstance().BRICK_HEIGHT)*(cellX-1);
        			float y = Constants.LEVEL_BUILDER_PADDING_TOP + (Resources.getInstance().BRICK_HEIGHT)*(cellY-1);
        			
        			// Type 1 bricks use a windowed texture chosen by kind (2 clay, 3 ice, 4 stone,
        			// 5 wood, anything else plain brick) and keep kind as read; type 4 is the only
        			// other type set animated here.
        			if(type == 1){
            			
            			switch(kind){
            			case 2:
            	            brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("clay_window.png").clone() );
            	            brick.setAnimation("ani_clay.png", "ani_clay_ninja.png");
            	            break;
            			case 5:
            	            brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("wood_window.png").clone() );
            	            brick.setAnimation("ani_wood.png", "ani_wood_ninja.png");
            				break;
            			case 3:
            	            brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("ice_window.png").clone() );
            	            brick.setAnimation("ani_ice.png", "ani_ice_ninja.png");

            				break;
            			case 4:
            	            brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("stone_window.png").clone() );
            	            brick.setAnimation("ani_stone.png", "ani_stone_ninja.png");
            				break;
            			default:
            	            brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("brick_window.png").clone() );
            	            brick.setAnimation("ani_brick.png", "ani_brick_ninja.png");
            				break;
            			}
            			
            			brick.setAnimated(true);

        			}
        			
        			else if(type == 2){
        				
            			// Type 2 rewrites kind to the number type 1 uses for the material it shows
            			// (ice 3, wood 5, clay 2); for example, kind 2 in the file becomes an ice
            			// brick stored with kind 3.
            			switch(kind){
            			case 2:
            				brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("ice.png").clone() );
                            brick.setAnimation("ani_ice.png", "ani_ice_ninja.png");
                            kind = 3;
            				break;
            			case 3:
                            brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("wood.png").clone() );
                            brick.setAnimation("ani_wood.png", "ani_wood_ninja.png");
            				kind = 5;
            				break;
            			default:
            				brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("clay.png").clone() );
            				brick.setAnimation("ani_clay.png", "ani_clay_ninja.png");
            				kind = 2;
            				break;
            			}
        				
        			}
        			
        			else if(type == 3){
        				
            			// Type 3 with kind 2 becomes a stone brick stored as kind 4; any other
            			// kind draws red.png and keeps the kind as read.
            			switch(kind){
            			case 2:
            				brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("stone.png").clone() );
                            brick.setAnimation("ani_stone.png", "ani_stone_ninja.png");
            				kind = 4;
            				break;
            			default:
            				brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("red.png").clone() );
                            brick.setAnimation("ani_brick.png", "ani_brick_ninja.png");

            				break;
            			}
        				
        			}
        			
        			else if(type == 4){
        				// Type 4 always stores kind 4 whatever the file said, and passes the same
        				// sheet for both animation slots.
        				brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("stone_explode.png").clone() );
        				brick.setAnimation("ani_expl_ninja.png", "ani_expl_ninja.png");
        		        brick.setAnimated(true);        
        				kind = 4;
        			}
        			
        			// If hit block
        			else if(type == 7){
        				// Types 5, 6 and 7 keep the file's kind unchanged and pass one sheet for
        				// both animation slots.
        				brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("hit.png").clone() );
        				brick.setAnimation("ani_hit.png", "ani_hit.png");
        			}
        			
        			
        			// If rubber block
        			else if(type == 6){
        				brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("rubber_square.png").clone() );
        				brick.setAnimation("ani_expl_ninja.png", "ani_expl_ninja.png");
        			}
        			
        			// If invisible block
        			else if(type == 5){
        				brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("invisible_square.png").clone() );
        				brick.setAnimation("ani_invisible.png", "ani_invisible.png");
        			}
        			
        			else{
	                    // Any type not listed above falls back to a wood brick with the kind as
	                    // read.
	                    brick = new Brick(x, y, Resources.getInstance().getTiledTextureRegion("wood.png").clone() );
	                    brick.setAnimation("ani_wood.png", "ani_wood_ninja.png");
        			}
        			
        			// kind is stored after the branches, so the value rewritten by types 2, 3 and
        			// 4 is what the brick keeps; type stays as read and the clamped cell is
        			// recorded.
        			brick.setKind(kind);
        			brick.setType(type);
        			brick.setCell(cellX, cellY);
        	        // Each brick goes onto the bottom layer and into the caller's list, which is
        	        // how the next build call finds it for removal.
        	        scene.getBottomLayer().addEntity(brick);
        	        bricks.add(brick);
        		}
    	    }
        });
        
		// An IOException while reading the asset is only printed; build then returns with whatever
		// bricks were added before the failure, possibly none.
		try {
			levelLoader.loadLevelFromAsset(context, Constants.LEVEL_FILENAME);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
};
