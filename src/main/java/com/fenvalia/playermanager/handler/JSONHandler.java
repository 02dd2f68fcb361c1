/*
 * Saves PlayerManager's restriction records to ./plugins/PlayerManager/properties.json and reads
 * them back. The file holds a JSON array of objects with the keys name, uuid, isFrozen and
 * isPickupDisabled. load always replaces both maps with new empty ones before reading, so calling
 * it again drops unsaved changes; save writes every value of nameHash.
 */
package com.fenvalia.playermanager.handler;

import com.fenvalia.playermanager.PlayerManager;
import com.fenvalia.playermanager.player.PlayerProperties;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings("unchecked")
public class JSONHandler
{
	public static void load()
	{		
		// The maps are created before the file is checked, so they exist even when the file is
		// missing or cannot be read.
		PlayerManager.nameHash = new HashMap<String, PlayerProperties>();
		PlayerManager.uuidHash = new HashMap<UUID, PlayerProperties>();

		File properties = new File("./plugins/PlayerManager/properties.json");
		
		if(!properties.exists())
		{
			// mkdir creates only the last directory, so it relies on ./plugins already existing.
			properties.getParentFile().mkdir();
			
			try
			{
				properties.createNewFile();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			JSONParser parser = new JSONParser();
			
			// The reader is closed once parsed, whether or not the file parses.
			try(FileReader reader = new FileReader(properties))
			{
				// An empty or malformed file throws here, and nothing loads.
				JSONArray array = (JSONArray) parser.parse(reader);
				
				for(Object objJson : array)
				{
					try
					{
						JSONObject json = (JSONObject) objJson;
					
						// A missing key fails here or at the Boolean casts: UUID.fromString or
						// unboxing a null throws, and the catch below skips the entry.
						UUID uuid = UUID.fromString((String) json.get("uuid"));
						String name = (String) json.get("name");
						boolean frozen = (Boolean) json.get("isFrozen");
						boolean pickup = (Boolean) json.get("isPickupDisabled");
					
						PlayerProperties prop = new PlayerProperties(uuid, name, frozen, pickup);
					
						PlayerManager.addPlayer(prop);
					}
					catch(Exception e)
					{
						// A malformed entry is skipped alone, so the entries after it still load.
						e.printStackTrace();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void save()
	{
		JSONArray array = new JSONArray();
		
		// Each record is written once because nameHash maps each name to a single record.
		for(PlayerProperties prop : PlayerManager.nameHash.values())
		{
			JSONObject object = new JSONObject();
			
			object.put("name", prop.getName());
			object.put("uuid", prop.getUUID().toString());
			object.put("isFrozen", prop.isFrozen());
			object.put("isPickupDisabled", prop.isPickupDisabled());
			
			array.add(object);
		}
		
		File properties = new File("./plugins/PlayerManager/properties.json");
		
		if(!properties.exists())
		{
			properties.getParentFile().mkdir();
			
			try
			{
				properties.createNewFile();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		FileWriter writer = null;
		
		try
		{
			// Deleting and recreating the file leaves it empty before the new array is written.
			properties.delete();
			properties.createNewFile();
			
			writer = new FileWriter(properties);
			// toJSONString produces the array format that load parses.
			writer.write(array.toJSONString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Flushing and closing in finally pushes the buffered text to disk even if writing
			// failed part way.
			try
			{
				writer.flush();
				writer.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
