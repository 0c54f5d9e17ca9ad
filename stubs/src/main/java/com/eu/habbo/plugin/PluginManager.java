// Stand-in for the emulator that hosts the plugins: loads the plugins named by each plugin.json on the class path and fires their events.
package com.eu.habbo.plugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {
    private final List<HabboPlugin> plugins = new ArrayList<>();
    // Each entry: the listener and one of its handler methods. Copied on write, so a handler may register more.
    private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(HabboPlugin plugin, EventListener listener) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                this.handlers.add(new Object[]{listener, method});
            }
        }
    }

    public <T extends Event> T fireEvent(T event) {
        for (Object[] handler : this.handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(Modifier.isStatic(method.getModifiers()) ? null : handler[0], event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return event;
    }

    /**
     * Finds every plugin.json on the class path, in URL order, and loads each main class from
     * there. The real emulator instead reads the jar files in its plugins folder and takes the
     * plugin.json from inside each jar.
     */
    public void loadPlugins() throws Exception {
        List<URL> files = Collections.list(PluginManager.class.getClassLoader().getResources("plugin.json"));
        files.sort(Comparator.comparing(URL::toString));
        for (URL file : files) {
            JsonObject json;
            try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            HabboPlugin plugin = (HabboPlugin) Class.forName(json.get("main").getAsString()).newInstance();
            System.out.println("enabling plugin " + json.get("name").getAsString() + " by " + json.get("author").getAsString());
            plugin.onEnable();
            this.plugins.add(plugin);
        }
    }

    public void disablePlugins() {
        for (HabboPlugin plugin : this.plugins) {
            try {
                plugin.onDisable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
