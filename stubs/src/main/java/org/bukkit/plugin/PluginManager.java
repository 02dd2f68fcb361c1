package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API, which no registry here serves: holds the registered event methods.
 */
public class PluginManager
{
	private final List<Entry<Listener, Method>> handlers = new ArrayList<Entry<Listener, Method>>();

	public void registerEvents(Listener listener, Plugin plugin)
	{
		for(Method method : listener.getClass().getMethods())
		{
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
			{
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}

	/** Calls each registered method whose parameter accepts the event. */
	public void callEvent(Object event) throws ReflectiveOperationException
	{
		for(Entry<Listener, Method> handler : handlers)
		{
			if(handler.getValue().getParameterTypes()[0].isInstance(event))
			{
				handler.getValue().invoke(handler.getKey(), event);
			}
		}
	}
}
