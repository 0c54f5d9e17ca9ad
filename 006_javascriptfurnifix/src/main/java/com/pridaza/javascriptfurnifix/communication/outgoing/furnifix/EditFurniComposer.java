/*
 * Builds the "edit_furni" message by putting each base-item property into data under a fixed key.
 * Integers and the stack height stay numeric, the nine boolean flags become "1" or "0" strings,
 * and vendingIds and multiheight arrive already joined by the caller. The keys mirror the fields
 * EditFurniEvent reads back, so a key renamed here must be renamed there too.
 */
package com.pridaza.javascriptfurnifix.communication.outgoing.furnifix;

import com.pridaza.javascriptfurnifix.communication.outgoing.OutgoingWebMessage;
import com.google.gson.JsonPrimitive;

public class EditFurniComposer extends OutgoingWebMessage {
    public EditFurniComposer(int id, int spriteId, String itemName, String publicName, int width, int length, double stackHeight, boolean allowStack, boolean allowSit, boolean allowLay, boolean allowWalk, boolean allowGift, boolean allowTrade, boolean allowRecycle, boolean allowMarketplaceSell, boolean allowInventoryStack, String type, String interactionType, int interactionModesCount, String vendingIds, String multiheight, String customParams, int effectIdMale, int effectIdFemale, String clothingOnWalk) {
        // The header is what the receiving side uses to tell this message apart from others.
        super("edit_furni");
        this.data.add("id", new JsonPrimitive(id));
        this.data.add("spriteId", new JsonPrimitive(spriteId));
        this.data.add("itemName", new JsonPrimitive(itemName));
        this.data.add("publicName", new JsonPrimitive(publicName));
        this.data.add("width", new JsonPrimitive(width));
        this.data.add("length", new JsonPrimitive(length));
        // Stack height stays a JSON number, e.g. 1.5, matching the double that EditFurniEvent
        // binds.
        this.data.add("stackHeight", new JsonPrimitive(stackHeight));
        // Flags are sent as strings, e.g. allowStack true gives "1", because EditFurniEvent stores
        // them with setString.
        this.data.add("allowStack", new JsonPrimitive(allowStack ? "1" : "0"));
        this.data.add("allowSit", new JsonPrimitive(allowSit ? "1" : "0"));
        this.data.add("allowLay", new JsonPrimitive(allowLay ? "1" : "0"));
        this.data.add("allowWalk", new JsonPrimitive(allowWalk ? "1" : "0"));
        this.data.add("allowGift", new JsonPrimitive(allowGift ? "1" : "0"));
        this.data.add("allowTrade", new JsonPrimitive(allowTrade ? "1" : "0"));
        this.data.add("allowRecycle", new JsonPrimitive(allowRecycle ? "1" : "0"));
        this.data.add("allowMarketplaceSell", new JsonPrimitive(allowMarketplaceSell ? "1" : "0"));
        this.data.add("allowInventoryStack", new JsonPrimitive(allowInventoryStack ? "1" : "0"));
        this.data.add("type", new JsonPrimitive(type));
        this.data.add("interactionType", new JsonPrimitive(interactionType));
        this.data.add("interactionModesCount", new JsonPrimitive(interactionModesCount));
        // Already comma-joined by the command, with "0" standing for no vending ids.
        this.data.add("vendingIds", new JsonPrimitive(vendingIds));
        this.data.add("multiheight", new JsonPrimitive(multiheight));
        this.data.add("customParams", new JsonPrimitive(customParams));
        this.data.add("effectIdMale", new JsonPrimitive(effectIdMale));
        this.data.add("effectIdFemale", new JsonPrimitive(effectIdFemale));
        this.data.add("clothingOnWalk", new JsonPrimitive(clothingOnWalk));
    }
}
