/*
 * Builds world entity definitions from archive records and serves their settings, bounds and
 * model. load first checks a static cache, then reads the record bytes and parses opcode and
 * payload pairs through readField until opcode 0. It then derives bounds and tileBounds from the
 * four bounds fields and caches the result by id. Numeric fields are stored multiplied by a
 * constant, and each getter applies its own multiplier when reading. One of setArchives,
 * initArchives or bindArchives must run before load or getModel, because those read from the
 * static archive and from Globals.archive.
 */
package unnamed;

import java.io.IOException;
import net.runelite.api.WorldEntityConfig;

public class WorldEntityDef extends ConfigBase implements WorldEntityConfig {

   int width;
   public String name;
   /** Height of the bounds of the world entity. */
   int boundsHeight;
   /**
    * Archive that load reads definition records from, keyed by entity id; it is assigned only by
    * setArchives, initArchives and bindArchives.
    */
   static Archive archive;
   /**
    * Holds definitions built by load, keyed by id; ids whose record has no data are cached too, as
    * default definitions.
    */
   static ObjectCache entityCache;
   /** Width of the bounds of the world entity. */
   int boundsWidth;
   public String[] actions;
   public boolean interactive;
   int height;
   /** X of the bounds of the world entity. */
   int boundsX;
   /** Y of the bounds of the world entity. */
   int boundsY;
   int layer;
   static final int OFFSET_TYPE_A = 4;
   static final int OFFSET_TYPE_B = 2;
   int modelId;
   /**
    * Null until updateBounds or one of the rebuildBounds methods runs; load always runs
    * updateBounds before caching.
    */
   Bounds bounds;
   /**
    * Four slots filled by updateTileBounds or buildTileBounds; slot 3 ends up as the same object
    * as slot 1, not a copy.
    */
   Bounds[] tileBounds;
   int entityId;
   int animationId;
   EntityType entityType;
   EntityShape shape;
   static final int DEFAULT_LAYER = 9;
   int priority;
   /**
    * Shared by all definitions and keyed by model id; getModel and getModelLazy fill it and check
    * it first.
    */
   public static ObjectCache modelCache;
   public int category;
   static final int DEFAULT_SIZE = 4;

   /**
    * Parses a whole record: it reads opcodes until the 0 terminator and hands each one, with the
    * buffer positioned at its payload, to readField. Any RuntimeException is rethrown wrapped with
    * this method's tag.
    */
   void readFields(Buffer buffer, int guard) {
      try {
         while(true) {
            // Opcode 0 ends the record; each other opcode is followed by a payload whose size
            // readField decides.
            int opcode = Buffer.readOpcode(buffer, 1458974663);
            if(opcode == 0) {
               if(guard != 1866761962) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.readField(buffer, opcode, (byte)-30);
         }
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.az(" + ')');
      }
   }

   static {
      entityCache = new ObjectCache(64);
      modelCache = new ObjectCache(64);
   }

   /**
    * Reads the payload for one opcode and stores it in the matching field, then leaves the buffer
    * after that payload. A later opcode overwrites an earlier one for the same field.
    */
   void readField(Buffer buffer, int opcode, byte guard) {
      // This runs before the switch so that, for opcode 20, the category is read while the buffer
      // still points at its payload; case 20 then consumes it.
      this.readHeader(buffer, opcode);

      try {
         switch(opcode) {
         case 2:
            // Each write stores the read value times a fixed constant, and the getter for that
            // field applies its own multiplier, so a new write to a field must use the same
            // constant as the existing ones.
            this.animationId = Buffer.readOpcode(buffer, 1458974663) * 47639865;
            break;
         case 4:
            this.height = buffer.readUnsignedShort(-1286705603) * 672484935;
            break;
         case 5:
            this.width = buffer.readUnsignedShort(-274386868) * 153369693;
            break;
         case 6:
            this.boundsX = buffer.readUnsignedShort(-1769226496) * 101361305;
            break;
         case 7:
            this.boundsY = buffer.readUnsignedShort(-659714521) * 364229723;
            break;
         case 8:
            this.boundsWidth = buffer.readUnsignedByte(431102802) * -148799089;
            break;
         case 9:
            this.boundsHeight = buffer.readUnsignedByte(431102802) * 53834825;
            break;
         case 12:
            this.name = Buffer.readString(buffer, 1921537790);
            break;
         case 14:
            this.interactive = true;
            break;
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
            // Opcodes 15 to 19 map to actions slots 0 to 4; for example opcode 17 writes
            // actions[2]. The five-slot array comes from the constructor.
            int index = opcode - 15;
            this.actions[index] = Buffer.readString(buffer, 1060321972);
            // A string equal to Strings.NULL, ignoring case, empties the slot, but interactive is
            // still set to true below.
            if(this.actions[index].equalsIgnoreCase(Strings.NULL)) {
               if(guard >= 16) {
                  throw new IllegalStateException();
               }

               this.actions[index] = null;
            }

            this.interactive = true;
            break;
         case 20:
            // Read and discarded here because readHeader has already taken the category from this
            // payload.
            buffer.readUnsignedByte(431102802);
            break;
         case 23:
            // The next value indexes the type list from TypeLoader; ArrayUtil.get does the lookup.
            this.entityType = (EntityType)ArrayUtil.get(TypeLoader.getTypes((byte)-81), Buffer.readOpcode(buffer, 1458974663), -852919630);
            break;
         case 24:
            // The index picks by array order, so 0 gives SHAPE_A, 1 gives SHAPE_B and 2 gives
            // SHAPE_C.
            this.shape = (EntityShape)ArrayUtil.get(new EntityShape[]{EntityShape.SHAPE_A, EntityShape.SHAPE_B, EntityShape.SHAPE_C}, Buffer.readOpcode(buffer, 1458974663), 828226288);
            break;
         case 25:
            this.layer = buffer.readUnsignedByte(431102802) * 916930295;
            break;
         case 26:
            this.modelId = buffer.readBigSmart(589137447) * -371364335;
            break;
         case 27:
            // Opcodes with no case here read no payload, so the next read treats the following
            // byte as an opcode.
            this.priority = buffer.readUnsignedByte(431102802) * -1504589731;
         }

      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.aj(" + ')');
      }
   }

   /** Get the X coordinate of the bounds of the world entity. */
   @Override
   public int getBoundsX() {
      return this.boundsX * -1153675863;
   }

   /**
    * Builds bounds from boundsWidth, boundsHeight, boundsX and boundsY, then the tile bounds. It
    * must run after parsing, because readField stores only the raw fields.
    */
   void updateBounds(int guard) {
      try {
         this.bounds = new Bounds(963280239 * this.boundsWidth, this.boundsHeight * -924271111, this.boundsX * -1153675863, this.boundsY * 1180720083);
         this.updateTileBounds(-2104306147);
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.ap(" + ')');
      }
   }

   /** Get the unique ID for the world entity. */
   @Override
   public int getId() {
      return this.entityId * 572171441;
   }

   /**
    * Makes three tile bounds that widen the entity bounds by fixed amounts on width and height and
    * keep x and y. For example, with a bounds width of 10, slots 0, 1 and 2 get widths 266, 344
    * and 372.
    */
   void updateTileBounds(int guard) {
      try {
         this.tileBounds[0] = new Bounds(this.boundsWidth * 963280239 + 256, this.boundsHeight * -924271111 + 256, this.boundsX * -1153675863, this.boundsY * 1180720083);
         this.tileBounds[2] = new Bounds(this.boundsWidth * 963280239 + 362, this.boundsHeight * -924271111 + 362, this.boundsX * -1153675863, this.boundsY * 1180720083);
         this.tileBounds[1] = new Bounds(this.boundsWidth * 963280239 + 334, this.boundsHeight * -924271111 + 334, this.boundsX * -1153675863, this.boundsY * 1180720083);
         // Slot 3 reuses slot 1's object, so a change made through either index shows up in both.
         this.tileBounds[3] = this.tileBounds[1];
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.aa(" + ')');
      }
   }

   /**
    * Orders entities by distance, ascending. When context.localFirst is set, an entity whose
    * distance equals client.localDistance sorts ahead of the other.
    */
   public static int compareByDistance(ViewContext context, Entity first, Entity second) {
      if(context == null) {
         context.prepare(first, first);
      }

      // Equal distances give 0. Otherwise, with localFirst set and client.localDistance at 5, a
      // first entity at 5 against a second at 3 gives -1. Without localFirst the same pair gives
      // 1, because 5 is not less than 3.
      return first.distance * -1319477275 == second.distance * -1319477275?0:(context.localFirst && first.distance * -1319477275 == client.localDistance * -1779078597?-1:(context.localFirst && client.localDistance * -1779078597 == second.distance * -1319477275?1:(first.distance * -1319477275 < second.distance * -1319477275?-1:1)));
   }

   public static int getAnimationIdOf(WorldEntityDef def, byte guard) {
      if(def == null) {
         def.getHeightAlt(guard);
      }

      try {
         return def.animationId * 1226305801;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.ai(" + ')');
      }
   }

   /**
    * Same opcode loop as readFields, with a different value passed to readField and no tag
    * wrapping around exceptions.
    */
   void readRemaining(Buffer buffer) {
      while(true) {
         int opcode = Buffer.readOpcode(buffer, 1458974663);
         if(opcode == 0) {
            return;
         }

         this.readField(buffer, opcode, (byte)8);
      }
   }

   public int getHeight(int guard) {
      try {
         return this.height * 576715639;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.ad(" + ')');
      }
   }

   /**
    * Does the same as updateBounds: it replaces bounds and regenerates tileBounds from the current
    * bounds fields.
    */
   void rebuildBounds() {
      this.bounds = new Bounds(963280239 * this.boundsWidth, this.boundsHeight * -924271111, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.updateTileBounds(-2104306147);
   }

   public Bounds getBounds(int guard) {
      try {
         return this.bounds;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.am(" + ')');
      }
   }

   public EntityType getEntityTypeAt(int guard) {
      try {
         return this.entityType;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.as(" + ')');
      }
   }

   public static int getLayerOf(WorldEntityDef entity, int guard) {
      if(entity == null) {
         return entity.getBoundsWidthAt(guard);
      }

      try {
         return entity.layer * -1294409017;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.ab(" + ')');
      }
   }

   /**
    * Adds each offset to the matching coordinate of the transform in place; for example x 2.5 plus
    * 1.0 leaves x at 3.5.
    */
   public static void translate(Transform transform, float x, float y, float z) {
      if(transform == null) {
         transform.setX(x);
         return;
      }

      transform.x += x;
      transform.y += y;
      transform.z += z;
   }

   public static int getEntityIdOf(WorldEntityDef entity, int guard) {
      if(entity == null) {
         entity.getSizeX(guard);
      }

      try {
         return entity.entityId * 572171441;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.ae(" + ')');
      }
   }

   public int getWidth() {
      return -316704779 * this.width;
   }

   public int getWidthAt(int guard) {
      try {
         return -316704779 * this.width;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.af(" + ')');
      }
   }

   void readLoop(Buffer buffer) {
      while(true) {
         int opcode = Buffer.readOpcode(buffer, 1458974663);
         if(opcode == 0) {
            return;
         }

         this.readField(buffer, opcode, (byte)-45);
      }
   }

   /**
    * Sets the definition archive used by load and the model archive in Globals used by getModel;
    * it should run before either method is first called.
    */
   public static void setArchives(Archive archive, Archive modelArchive) {
      WorldEntityDef.archive = archive;
      Globals.archive = modelArchive;
   }

   /** Get the world entity's animation index. */
   public int getAnimationId() {
      return 1226305801 * this.animationId;
   }

   public static void initArchives(Archive archive, Archive modelArchive) {
      WorldEntityDef.archive = archive;
      Globals.archive = modelArchive;
   }

   /**
    * Static form of updateTileBounds for the given definition, with the same offsets and the same
    * sharing of slot 1 with slot 3.
    */
   public static void buildTileBounds(WorldEntityDef def) {
      if(def == null) {
         def.rebuildBoundsAlt2();
      }

      def.tileBounds[0] = new Bounds(def.boundsWidth * 963280239 + 256, def.boundsHeight * -924271111 + 256, def.boundsX * -1153675863, def.boundsY * 1180720083);
      def.tileBounds[2] = new Bounds(def.boundsWidth * 963280239 + 362, def.boundsHeight * -924271111 + 362, def.boundsX * -1153675863, def.boundsY * 1180720083);
      def.tileBounds[1] = new Bounds(def.boundsWidth * 963280239 + 334, def.boundsHeight * -924271111 + 334, def.boundsX * -1153675863, def.boundsY * 1180720083);
      def.tileBounds[3] = def.tileBounds[1];
   }

   /** Get the unique ID for the world entity. */
   public int getEntityIdValue() {
      return 572171441 * this.entityId;
   }

   public int getEntityIdRaw() {
      return 572171441 * this.entityId;
   }

   /** Get the height of the bounds of the world entity. */
   @Override
   public int getBoundsHeight() {
      return this.boundsHeight * -924271111;
   }

   void readUntilEnd(Buffer buffer) {
      while(true) {
         int opcode = Buffer.readOpcode(buffer, 1458974663);
         if(opcode == 0) {
            return;
         }

         this.readField(buffer, opcode, (byte)-126);
      }
   }

   /** Get the model of the world entity. */
   public Model getModel(byte guard) {
      // Returns null for a negative model id. Otherwise it returns the cached model, or loads one
      // from Globals.archive and caches it when loading succeeds.
      try {
         if(this.modelId * -25476367 < 0) {
            if(guard <= 0) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            // The cache is shared, so definitions that point at the same model id get the same
            // Model instance.
            Model model = (Model)modelCache.get(this.modelId * -25476367);
            if(null != model) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               } else {
                  return model;
               }
            } else {
               // A null result is not cached, so a model that failed to load is looked up again on
               // the next call.
               model = ModelLoader.loadModel(Globals.archive, -25476367 * this.modelId, 0, 1021522305);
               if(null != model) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  ObjectCache.put(modelCache, model, this.modelId * -25476367);
               }

               return model;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.aw(" + ')');
      }
   }

   public int getAnimationIdAlt() {
      return 1226305801 * this.animationId;
   }

   /**
    * Parses the same opcodes as readField but skips readHeader, so opcode 20 here does not update
    * category, and exceptions are not wrapped.
    */
   void readFieldV1(Buffer buffer, int opcode) {
      switch(opcode) {
         case 2:
            this.animationId = Buffer.readOpcode(buffer, 1458974663) * 47639865;
            break;
         case 4:
            this.height = buffer.readUnsignedShort(656734734) * 672484935;
            break;
         case 5:
            this.width = buffer.readUnsignedShort(-45999573) * 153369693;
            break;
         case 6:
            this.boundsX = buffer.readUnsignedShort(1148353690) * 101361305;
            break;
         case 7:
            this.boundsY = buffer.readUnsignedShort(833914453) * 364229723;
            break;
         case 8:
            this.boundsWidth = buffer.readUnsignedByte(431102802) * -148799089;
            break;
         case 9:
            this.boundsHeight = buffer.readUnsignedByte(431102802) * 53834825;
            break;
         case 12:
            this.name = Buffer.readString(buffer, 570600347);
            break;
         case 14:
            this.interactive = true;
            break;
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
            int index = opcode - 15;
            this.actions[index] = Buffer.readString(buffer, 1108988630);
            if(this.actions[index].equalsIgnoreCase(Strings.NULL)) {
               this.actions[index] = null;
            }

            this.interactive = true;
            break;
         case 20:
            buffer.readUnsignedByte(431102802);
            break;
         case 23:
            this.entityType = (EntityType)ArrayUtil.get(TypeLoader.getTypes((byte)-88), Buffer.readOpcode(buffer, 1458974663), -477539511);
            break;
         case 24:
            this.shape = (EntityShape)ArrayUtil.get(new EntityShape[]{EntityShape.SHAPE_A, EntityShape.SHAPE_B, EntityShape.SHAPE_C}, Buffer.readOpcode(buffer, 1458974663), 1868775340);
            break;
         case 25:
            this.layer = buffer.readUnsignedByte(431102802) * 916930295;
            break;
         case 26:
            this.modelId = buffer.readBigSmart(1908825360) * -371364335;
            break;
         case 27:
            this.priority = buffer.readUnsignedByte(431102802) * -1504589731;
      }

   }

   /**
    * Same parsing as readFieldV1: it has no readHeader call for opcode 20 and no exception
    * wrapping.
    */
   void readFieldV3(Buffer buffer, int opcode) {
      switch(opcode) {
         case 2:
            this.animationId = Buffer.readOpcode(buffer, 1458974663) * 47639865;
            break;
         case 4:
            this.height = buffer.readUnsignedShort(51538517) * 672484935;
            break;
         case 5:
            this.width = buffer.readUnsignedShort(-1698577457) * 153369693;
            break;
         case 6:
            this.boundsX = buffer.readUnsignedShort(-95806220) * 101361305;
            break;
         case 7:
            this.boundsY = buffer.readUnsignedShort(188515876) * 364229723;
            break;
         case 8:
            this.boundsWidth = buffer.readUnsignedByte(431102802) * -148799089;
            break;
         case 9:
            this.boundsHeight = buffer.readUnsignedByte(431102802) * 53834825;
            break;
         case 12:
            this.name = Buffer.readString(buffer, 1070814554);
            break;
         case 14:
            this.interactive = true;
            break;
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
            int index = opcode - 15;
            this.actions[index] = Buffer.readString(buffer, 1709611602);
            if(this.actions[index].equalsIgnoreCase(Strings.NULL)) {
               this.actions[index] = null;
            }

            this.interactive = true;
            break;
         case 20:
            buffer.readUnsignedByte(431102802);
            break;
         case 23:
            this.entityType = (EntityType)ArrayUtil.get(TypeLoader.getTypes((byte)64), Buffer.readOpcode(buffer, 1458974663), -998174507);
            break;
         case 24:
            this.shape = (EntityShape)ArrayUtil.get(new EntityShape[]{EntityShape.SHAPE_A, EntityShape.SHAPE_B, EntityShape.SHAPE_C}, Buffer.readOpcode(buffer, 1458974663), 1918854471);
            break;
         case 25:
            this.layer = buffer.readUnsignedByte(431102802) * 916930295;
            break;
         case 26:
            this.modelId = buffer.readBigSmart(1256575080) * -371364335;
            break;
         case 27:
            this.priority = buffer.readUnsignedByte(431102802) * -1504589731;
      }

   }

   /**
    * Same lookup as getModel without the guard checks: a negative id gives null, then the cache,
    * then the archive, caching only a non-null model.
    */
   public Model getModelLazy() {
      if(this.modelId * -25476367 < 0) {
         return null;
      } else {
         Model model = (Model)modelCache.get(this.modelId * -25476367);
         if(null != model) {
            return model;
         } else {
            model = ModelLoader.loadModel(Globals.archive, -25476367 * this.modelId, 0, 2043405623);
            if(null != model) {
               ObjectCache.put(modelCache, model, this.modelId * -25476367);
            }

            return model;
         }
      }
   }

   @Override
   public int getCategory() {
      return this.category;
   }

   @Override
   public int getBoundsWidth() {
      return this.boundsWidth * 963280239;
   }

   void rebuildBoundsAlt() {
      this.bounds = new Bounds(963280239 * this.boundsWidth, this.boundsHeight * -924271111, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.updateTileBounds(-2104306147);
   }

   /**
    * Passes a positive guard, so getModel returns its result instead of throwing.
    */
   public Model getModelDefault() {
      return getModel((byte)87);
   }

   void rebuildBoundsAlt2() {
      this.bounds = new Bounds(963280239 * this.boundsWidth, this.boundsHeight * -924271111, this.boundsX * -1153675863, 1180720083 * this.boundsY);
      this.updateTileBounds(-2104306147);
   }

   void rebuildBoundsAlt3() {
      this.bounds = new Bounds(963280239 * this.boundsWidth, this.boundsHeight * -924271111, -1153675863 * this.boundsX, 1180720083 * this.boundsY);
      this.updateTileBounds(-2104306147);
   }

   /**
    * Static form of the opcode loop; it parses into def until opcode 0 but does not rebuild
    * bounds, so a caller needs updateBounds afterwards.
    */
   public static void readInto(WorldEntityDef def, Buffer buffer) {
      if(def == null) {
         def.getEntityTypeAlt();
      }

      while(true) {
         int opcode = Buffer.readOpcode(buffer, 1458974663);
         if(opcode == 0) {
            return;
         }

         def.readField(buffer, opcode, (byte)-59);
      }
   }

   void updateTileBoundsAlt() {
      this.tileBounds[0] = new Bounds(this.boundsWidth * 963280239 + 256, this.boundsHeight * -924271111 + 256, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.tileBounds[2] = new Bounds(this.boundsWidth * 963280239 + 362, this.boundsHeight * -924271111 + 362, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.tileBounds[1] = new Bounds(this.boundsWidth * 963280239 + 334, this.boundsHeight * -924271111 + 334, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.tileBounds[3] = this.tileBounds[1];
   }

   void updateTileBoundsAlt2() {
      this.tileBounds[0] = new Bounds(this.boundsWidth * 963280239 + 256, this.boundsHeight * -924271111 + 256, -1153675863 * this.boundsX, this.boundsY * 1180720083);
      this.tileBounds[2] = new Bounds(this.boundsWidth * 963280239 + 362, this.boundsHeight * -924271111 + 362, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.tileBounds[1] = new Bounds(this.boundsWidth * 963280239 + 334, this.boundsHeight * -924271111 + 334, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.tileBounds[3] = this.tileBounds[1];
   }

   void updateTileBoundsAlt3() {
      this.tileBounds[0] = new Bounds(this.boundsWidth * 963280239 + 256, this.boundsHeight * -924271111 + 256, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.tileBounds[2] = new Bounds(this.boundsWidth * 963280239 + 362, this.boundsHeight * -924271111 + 362, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.tileBounds[1] = new Bounds(this.boundsWidth * 963280239 + 334, this.boundsHeight * -924271111 + 334, this.boundsX * -1153675863, this.boundsY * 1180720083);
      this.tileBounds[3] = this.tileBounds[1];
   }

   public static void bindArchives(Archive archive, Archive modelArchive) {
      WorldEntityDef.archive = archive;
      Globals.archive = modelArchive;
   }

   public int getWidthAlt() {
      return -316704779 * this.width;
   }

   /** @param id Entity ID. */
   public static WorldEntityDef load(int id) {
      // A cache hit returns the shared instance, so callers must not change it, or every later
      // load of this id will see the change.
      WorldEntityDef def = (WorldEntityDef)entityCache.get(id);
      if(def != null) {
         return def;
      } else {
         // May return null when the archive has no record for this id; the definition then keeps
         // its constructor defaults.
         byte[] data = Archive.readFile(archive, -1358209846, id, 409847397);
         def = new WorldEntityDef();
         // The id is stored in the same multiplied form the constructor uses for its default, and
         // getId reads it back.
         def.entityId = id * 993600593;
         if(null != data) {
            Buffer buffer = new Buffer(data);
            def.readFields(buffer, 1866761962);
         }

         // Runs even without data, so a default definition still gets non-null bounds and
         // tileBounds.
         def.updateBounds(723589409);
         ObjectCache.put(entityCache, def, id);
         return def;
      }
   }

   public int getLayer() {
      return this.layer * -1294409017;
   }

   public EntityType getEntityTypeValue() {
      return this.entityType;
   }

   /**
    * Closes the connection's output stream and ignores an IOException from that. Any other
    * Throwable, checked or not, is rethrown unchanged through rethrow.
    */
   public static void closeQuietly(Connection connection, boolean flag) {
      try {
         if(connection == null) {
            connection.getOutputStream();
         }

         connection.getOutputStream().close();
      } catch (IOException closing) {
      } catch (Throwable thrown) {
         // rethrow throws the original Throwable itself; writing throw here only ends the block
         // for the compiler.
         throw rethrow(thrown);
      }
   }

   public static int getPriorityOf(WorldEntityDef def, int guard) {
      if(def == null) {
         return def.getPriorityAt(guard);
      }

      try {
         return -710390795 * def.priority;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.au(" + ')');
      }
   }

   /**
    * Sets the defaults that any field keeps when its record has no opcode for it, or when load
    * finds no data.
    */
   WorldEntityDef() {
      this.name = Strings.EMPTY;
      // Five slots, one for each action opcode from 15 to 19.
      this.actions = new String[5];
      this.interactive = false;
      this.height = 0;
      this.width = 0;
      this.boundsX = 0;
      this.boundsY = 0;
      this.boundsWidth = 0;
      this.boundsHeight = 0;
      this.layer = -916930295;
      this.tileBounds = new Bounds[4];
      // Same stored form that load writes for an id of -1.
      this.entityId = -1 * 993600593;
      this.animationId = 0;
      this.entityType = EntityType.DEFAULT;
      this.shape = EntityShape.DEFAULT;
      // Same stored form that opcode 26 would produce for a model id of -1.
      this.modelId = 371364335;
      // Same stored form that opcode 27 would produce for a byte of 2.
      this.priority = 2 * -1504589731;
   }

   public EntityType getEntityTypeAlt() {
      return this.entityType;
   }

   /** Get the shape of the world entity. */
   public EntityShape getShape(int guard) {
      try {
         return this.shape;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.ax(" + ')');
      }
   }

   /** Get the Y coordinate of the bounds of the world entity. */
   @Override
   public int getBoundsY() {
      return this.boundsY * 1180720083;
   }

   public int getHeightAlt(byte guard) {
      try {
         return this.height * 576715639;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.ai(" + ')');
      }
   }

   public void readHeader(Buffer buffer, int opcode) {
      // Only opcode 20 carries the category; other opcodes leave category unchanged.
      if(opcode == 20) {
         // read the category without consuming it
         int position = buffer.getPosition();
         this.category = buffer.readValue();
         buffer.setPosition(position);
      }

   }

   public int getSizeX(int guard) {
      try {
         return this.boundsWidth * 963280239;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.ae(" + ')');
      }
   }

   public int getBoundsWidthAt(int guard) {
      try {
         return this.boundsWidth * 963280239;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.ab(" + ')');
      }
   }

   public static EntityType getEntityTypeOf(WorldEntityDef def) {
      return def.entityType;
   }

   public int getPriorityAt(int guard) {
      try {
         return this.priority * -710390795;
      } catch (RuntimeException e) {
         throw ErrorHandler.wrap(e, "nk.au(" + ')');
      }
   }

   /**
    * Because T is erased, the cast does no check at runtime, so any Throwable, checked ones
    * included, leaves the method as itself without being wrapped. The RuntimeException return type
    * lets callers write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
