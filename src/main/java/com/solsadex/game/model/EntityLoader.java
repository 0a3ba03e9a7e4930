/*
 * Builds entity instances from two assets. Each line of "units.list" holds an id and a class name,
 * and loadEntities creates one template per id through reflection. getEntities swaps each template
 * for a fresh instance and creates an empty list per type. readDefaultFactors reads binary records
 * of factors and applies a copy of each to the entity with the matching id.
 */
package com.solsadex.game.model;

import com.solsadex.game.GameContext;
import com.solsadex.game.util.L;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EntityLoader {

	private GameContext ctx;

	public EntityLoader(GameContext ctx) {
		this.ctx = ctx;
	}

	/*
	 * creates template entities
	 */
	public HashMap<Integer, Entity> loadEntities() {
		HashMap<Integer, Entity> entityById = new HashMap<Integer, Entity>();
		try {

			DataInputStream in = new DataInputStream(ctx.getFilesManager()
					.openAssetsInputStream("units.list"));
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			String strLine;

			// Each line is split on single spaces into an id and a fully qualified class name, and
			// that class needs a public constructor taking GameContext. Any bad line ends the
			// loop, and the ids loaded so far are returned.
			while ((strLine = br.readLine()) != null) {
				String line[] = strLine.split(" ");

				Entity entity = (Entity) Class.forName(line[1])
						.getConstructor(GameContext.class).newInstance(ctx);

				int id = Integer.parseInt(line[0]);
				entity.setId(id);

				entityById.put(id, entity);
			}
			br.close();
		} catch (Exception e) {
			L.error(this, "Error loading entities", e);
			e.printStackTrace();
		}

		return entityById;
	}

	/*
	 * create real working entities
	 */
	public HashMap<EntityType, ArrayList<Entity>> getEntities(
			HashMap<Integer, Entity> entityById) {
		HashMap<EntityType, ArrayList<Entity>> entities = new HashMap<EntityType, ArrayList<Entity>>();

		for (Iterator<Integer> iterator = entityById.keySet().iterator(); iterator
				.hasNext();) {
			Integer entityId = iterator.next();
			try {
				Entity entity = entityById.get(entityId).getClass()
						.getConstructor(GameContext.class).newInstance(ctx);
				entity.setId(entityId);

				// Replaces only the value of a key that already exists, so the key set being
				// iterated does not change size. If creating an id fails, the error is logged and
				// the old template stays in the map.
				entityById.put(entityId, entity);

				if (!entities.containsKey(entity.getEnemyType())) {
					entities.put(entity.getType(), new ArrayList<Entity>());
				}
			} catch (Exception e) {
				L.error(this,
						"Error creating template entity exception, id=" + entityId, e);
			}
		}

		return entities;
	}

	/*
	 * load default entities parameters
	 */
	public HashMap<Integer, HashMap<FactorType, Integer>> readDefaultFactors(
			HashMap<Integer, Entity> entityById) {
		return readDefaultFactors(entityById, null);
	}

	/*
	 * load default entities parameters
	 */
	public HashMap<Integer, HashMap<FactorType, Integer>> readDefaultFactors(
			HashMap<Integer, Entity> entityById, InputStream inputStream) {
		HashMap<Integer, HashMap<FactorType, Integer>> defaultFactors = new HashMap<Integer, HashMap<FactorType, Integer>>();
		try {
			InputStream stream;

			if (inputStream == null) {
				stream = ctx.getGameListener().getFilesManager()
						.openAssetsInputStream("units.factors");
			} else {
				stream = inputStream;
			}

			DataInputStream in = new DataInputStream(stream);
			// Each record is an int id, a byte count, then count pairs of a byte factor code and
			// an int value. For example, two factors take 4+1+2×5 = 15 bytes.
			while (in.available() > 0) {
				Integer entityId = in.readInt();
				Integer factorsCount = (int) in.readByte();
				HashMap<FactorType, Integer> entityFactors = new HashMap<FactorType, Integer>();

				for (int i = 0; i < factorsCount; i++) {
					entityFactors.put(FactorType.getFactor(in.readByte()), in.readInt());
				}

				// Records for unknown ids are still read in full, so the stream stays aligned for
				// the next record.
				if (entityById.containsKey(entityId)) {
					/* reference */
					defaultFactors.put(entityId, entityFactors);

					/* copy */
					entityById.get(entityId).setDefaultFactors(
							new HashMap<FactorType, Integer>(entityFactors));
				} else {
					L.d(this, "entity doesn't exist=" + entityId);
				}
			}
			in.close();

			return defaultFactors;

		} catch (Exception e) {
			// On an error the records read so far are still returned.
			L.error(this, "Error reading default factors", e);
		}

		return defaultFactors;
	}
}
