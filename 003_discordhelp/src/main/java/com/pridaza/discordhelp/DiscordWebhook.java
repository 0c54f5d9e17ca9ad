/*
 * Builds a webhook message as a JSON string by hand and sends it in one POST. The setters store
 * the top-level texts and collect embeds. execute writes each member that is set, renders every
 * embed through EmbedObject.toJson and posts the result as UTF-8. Every member is written with a
 * trailing comma, and the shared close helper drops the last one before the closing brace, so
 * field and close go together on every object.
 */
package com.pridaza.discordhelp;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a message to a Discord webhook. Texts go into the JSON as they stand, only a double quote
 * escaped, so a text may carry JSON escapes such as the two characters \n for a line break.
 */
public class DiscordWebhook {
    /**
     * Target of the POST, fixed at construction.
     */
    private final String url;
    /**
     * content, username and avatarUrl stay null until set, and a null one is left out of the JSON.
     */
    private String content;
    private String username;
    private String avatarUrl;
    /**
     * Embeds in the order they were added; together they become the embeds array.
     */
    private final List<EmbedObject> embeds = new ArrayList<>();

    public DiscordWebhook(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void addEmbed(EmbedObject embed) {
        this.embeds.add(embed);
    }

    /** Sends the message; an error status throws. */
    public void execute() throws IOException {
        StringBuilder json = new StringBuilder("{");
        field(json, "content", this.content);
        field(json, "username", this.username);
        field(json, "avatar_url", this.avatarUrl);
        // The embeds member is written only when there is at least one embed.
        if (!this.embeds.isEmpty()) {
            json.append("\"embeds\":[");
            for (EmbedObject embed : this.embeds) {
                json.append(embed.toJson()).append(',');
            }
            // Each embed was followed by a comma; the last comma becomes the closing bracket, and
            // a new comma after the array lets close treat it like any other member. With two
            // embeds the text reads "embeds":[{..},{..}], and close then ends it with ]}.
            json.setCharAt(json.length() - 1, ']');
            json.append(',');
        }
        // The return value goes unused: close also changes the builder itself, and the builder is
        // what gets sent. A message with nothing set becomes {}.
        close(json);

        HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("User-Agent", "DiscordHelp");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the status completes the exchange; the body of the answer is not read.
        int status = connection.getResponseCode();
        connection.disconnect();
        // A status of 400 or more throws after the connection is closed; a lower one, such as 204,
        // returns normally.
        if (status >= 400) {
            throw new IOException("Webhook answered " + status);
        }
    }

    /** Appends "name":"value", when the value was set. */
    private static void field(StringBuilder json, String name, String value) {
        if (value != null) {
            // my "chair" is written as "my \"chair\"", followed by a comma for close to drop
            // later.
            json.append('"').append(name).append("\":\"").append(value.replace("\"", "\\\"")).append("\",");
        }
    }

    /** Ends the object, dropping the comma after its last member. */
    private static String close(StringBuilder json) {
        // Only one trailing comma is dropped; an object with no members, a lone {, just gets its
        // }.
        if (json.charAt(json.length() - 1) == ',') {
            json.setLength(json.length() - 1);
        }
        return json.append('}').toString();
    }

    /**
     * One embed. Setters return this so calls can be chained, and each field is turned into JSON
     * as soon as it is added.
     */
    public static class EmbedObject {
        private String title;
        private String description;
        private String url;
        private Color color;
        private String thumbnail;
        private String image;
        private String authorName;
        private String authorUrl;
        private String authorIconUrl;
        /**
         * Each entry is a finished JSON object string built by addField.
         */
        private final List<String> fields = new ArrayList<>();

        public EmbedObject setTitle(String title) {
            this.title = title;
            return this;
        }

        public EmbedObject setDescription(String description) {
            this.description = description;
            return this;
        }

        public EmbedObject setUrl(String url) {
            this.url = url;
            return this;
        }

        public EmbedObject setColor(Color color) {
            this.color = color;
            return this;
        }

        public EmbedObject setThumbnail(String url) {
            this.thumbnail = url;
            return this;
        }

        public EmbedObject setImage(String url) {
            this.image = url;
            return this;
        }

        public EmbedObject setAuthor(String name, String url, String iconUrl) {
            this.authorName = name;
            this.authorUrl = url;
            this.authorIconUrl = iconUrl;
            return this;
        }

        public EmbedObject addField(String name, String value, boolean inline) {
            StringBuilder json = new StringBuilder("{");
            field(json, "name", name);
            field(json, "value", value);
            // inline is appended last, without a comma, so close only adds the brace:
            // addField("Room name", "Help desk", false) stores {"name":"Room name","value":"Help
            // desk","inline":false}.
            this.fields.add(close(json.append("\"inline\":").append(inline)));
            return this;
        }

        private String toJson() {
            StringBuilder json = new StringBuilder("{");
            field(json, "title", this.title);
            field(json, "description", this.description);
            field(json, "url", this.url);
            if (this.color != null) {
                // Masks off the alpha byte of the ARGB value: Color.RED gives 0xFF0000, which is
                // 16711680.
                json.append("\"color\":").append(this.color.getRGB() & 0xFFFFFF).append(',');
            }
            // The author object is written when any one of its three parts is set, and the unset
            // parts are left out of it.
            if (this.authorName != null || this.authorUrl != null || this.authorIconUrl != null) {
                StringBuilder author = new StringBuilder("{");
                field(author, "name", this.authorName);
                field(author, "url", this.authorUrl);
                field(author, "icon_url", this.authorIconUrl);
                json.append("\"author\":").append(close(author)).append(',');
            }
            // Thumbnail and image are each wrapped as an object with a single url member.
            if (this.thumbnail != null) {
                json.append("\"thumbnail\":{\"url\":\"").append(this.thumbnail.replace("\"", "\\\"")).append("\"},");
            }
            if (this.image != null) {
                json.append("\"image\":{\"url\":\"").append(this.image.replace("\"", "\\\"")).append("\"},");
            }
            if (!this.fields.isEmpty()) {
                // Fields are already JSON, so they are joined with commas and not quoted again.
                json.append("\"fields\":[").append(String.join(",", this.fields)).append("],");
            }
            return close(json);
        }
    }
}
