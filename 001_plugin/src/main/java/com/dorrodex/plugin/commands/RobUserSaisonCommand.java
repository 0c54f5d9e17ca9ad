/*
 * Implements a chat command that lets a user take a small random amount of currency type 0 from
 * another user in the same room after a nine-second delay. handle runs a chain of guards on the
 * caller (account age, achievement score, a 15-minute cooldown, one fixed room) and then on the
 * named target, whispering a text and returning true at the first guard that fails. Two entries in
 * the users' HabboStats caches carry state between calls: rpgLastRob on the caller holds the Unix
 * second of the last attempt, and rpgInRob on the target marks a robbery in progress until it is
 * cleared. The transfer runs later on the emulator's thread pool, which re-reads the balance and
 * both positions before moving any coins.
 */
package com.dorrodex.plugin.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomTile;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.outgoing.modtool.ModToolIssueHandledComposer;
import com.eu.habbo.messages.outgoing.rooms.users.RoomUserTalkComposer;
import com.dorrodex.plugin.Main;

import java.util.Random;

public class RobUserSaisonCommand extends Command {

    public RobUserSaisonCommand() {
        // Passes cmd_rob_user_saison as the command's key; the typed aliases come from the
        // commands.keys.cmd_rob_user_saison text split on semicolons, so a text of a;b yields two
        // aliases.
        super("cmd_rob_user_saison", Emulator.getTexts().getValue("commands.keys.cmd_rob_user_saison").split(";"));
    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) throws Exception {
        // A caller outside any room skips every check and handle returns false at the end.
        Room room = gameClient.getHabbo().getHabboInfo().getCurrentRoom();
        if (room != null) {

            // The creation time is compared with the current Unix timestamp minus
            // Main.TIME_NEED_ACCOUNT_CREATED, so an account created inside that window is turned
            // away.
            if (gameClient.getHabbo().getHabboInfo().getAccountCreated() > Integer.parseInt(Emulator.getUnixTimestamp()) - Main.TIME_NEED_ACCOUNT_CREATED) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.account_created"), RoomChatMessageBubbles.ALERT);
                return true;
            }

            // Callers need an achievement score of at least 450; the same limit is applied to the
            // target further down.
            if (gameClient.getHabbo().getHabboStats().achievementScore < 450) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.achievement"), RoomChatMessageBubbles.ALERT);
                return true;
            }

            if (gameClient.getHabbo().getHabboStats().cache.containsKey("rpgLastRob")) {
                // Cooldown of 900 seconds: with rpgLastRob at 1000 and now at 1500, 1900 is still
                // ahead, 400 seconds remain and the whisper shows 400 / 60 = 6 minutes, truncated
                // by integer division.
                if (((Integer) gameClient.getHabbo().getHabboStats().cache.get("rpgLastRob")) + (60 * 15) > Integer.parseInt(Emulator.getUnixTimestamp())) {

                    long timeStamp = (((Integer) gameClient.getHabbo().getHabboStats().cache.get("rpgLastRob")) + (60 * 15)) - Long.parseLong(Emulator.getUnixTimestamp());

                    // The remaining seconds are shown in whole minutes.
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.wait").replace("%time%", String.valueOf(timeStamp / 60)), RoomChatMessageBubbles.ALERT);
                    return true;
                }
            }

            // The command only works in room id 1208062; in any other room the room_id text is
            // whispered.
            if (gameClient.getHabbo().getHabboInfo().getCurrentRoom().getId() != 1208062) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.room_id"), RoomChatMessageBubbles.ALERT);
                return true;
            }

            // params[0] is the typed command itself, so a length of 1 means no target name was
            // given.
            if (params.length == 1) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.username"));
                return true;
            }

            // The name is looked up only among users in the caller's room, so anyone elsewhere
            // falls through to the not_found text.
            Habbo targetHabbo = room.getHabbo(params[1]);
            if (targetHabbo != null && targetHabbo.getClient() != null) {

                // A target without a room unit or current room gets the hotel_view text instead.
                if (targetHabbo.getRoomUnit() != null && targetHabbo.getHabboInfo().getCurrentRoom() != null) {

                    // Ids are compared rather than names so a user cannot target himself.
                    if (targetHabbo.getHabboInfo().getId() == gameClient.getHabbo().getHabboInfo().getId()) {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.same_target"), RoomChatMessageBubbles.ALERT);
                        return true;
                    }

                    String targetUsername = targetHabbo.getHabboInfo().getUsername();
                    // These users can never be robbed
                    if(!targetUsername.equals("ProtectedUserOne") && !targetUsername.equals("ProtectedUserTwo")) {

                        if (targetHabbo.getHabboInfo().getAccountCreated() > Integer.parseInt(Emulator.getUnixTimestamp()) - Main.TIME_NEED_ACCOUNT_CREATED) {
                            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.is_newbie").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                            return true;
                        }

                        // A target wearing effect 187 cannot be robbed.
                        if (targetHabbo.getRoomUnit().getEffectId() == 187) {
                            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.effect"), RoomChatMessageBubbles.ALERT);
                            return true;
                        }

                        if (targetHabbo.getHabboStats().achievementScore < 450) {
                            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.achievement").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                            return true;
                        }

                        // The cache value is compared with a boxed true; a missing key counts as
                        // not AFK.
                        if (targetHabbo.getHabboStats().cache.containsKey("isInCustomAfk")) {
                            if (targetHabbo.getHabboStats().cache.get("isInCustomAfk").equals(true)) {
                                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.afk").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                                return true;
                            }
                        }

                        // Only a stored health of exactly 0 blocks the attempt; a target with no
                        // rpgHealth entry passes.
                        if (targetHabbo.getHabboStats().cache.containsKey("rpgHealth")) {
                            if (((int) targetHabbo.getHabboStats().cache.get("rpgHealth")) == 0) {
                                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.health").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                                return true;
                            }
                        }

                        // Stops a second robbery on a target whose earlier one is still pending or
                        // running.
                        if (targetHabbo.getHabboStats().cache.containsKey("rpgInRob")) {
                            if (targetHabbo.getHabboStats().cache.get("rpgInRob").equals(true)) {
                                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.in_rob").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                                return true;
                            }
                        }

                        // A target holding the PROT_FLA badge freezes the caller instead: effect
                        // 12 with duration -1 and walking disabled. This returns before rpgLastRob
                        // is written, so no cooldown starts.
                        if (targetHabbo.getInventory().getBadgesComponent().hasBadge("PROT_FLA")) {


                            gameClient.getHabbo().getClient().sendResponse(new ModToolIssueHandledComposer(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.badge").replace("%username%", targetUsername)));

                                gameClient.getHabbo().getHabboInfo().getCurrentRoom().giveEffect(gameClient.getHabbo(), 12, -1);
                                gameClient.getHabbo().getRoomUnit().setCanWalk(false);

                            return true;
                        }

                        // Tiles are taken from the room layout at each unit's current X and Y; a
                        // missing tile ends the command without a message.
                        RoomTile userTile = room.getLayout().getTile(gameClient.getHabbo().getRoomUnit().getX(), gameClient.getHabbo().getRoomUnit().getY());
                        if (userTile == null) {
                            return true;
                        }

                        RoomTile targetTile = room.getLayout().getTile(targetHabbo.getRoomUnit().getX(), targetHabbo.getRoomUnit().getY());
                        if (targetTile == null) {
                            return true;
                        }

                        // Distances of 4 or more are refused before any state is recorded.
                        if (targetTile.distance(userTile) >= 4) {
                            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.distance_1"), RoomChatMessageBubbles.RED);
                            return true;
                        }

                        // Set before the delay so other callers are turned away by the rpgInRob
                        // check while this attempt is pending.
                        targetHabbo.getHabboStats().cache.put("rpgInRob", true);

                        targetHabbo.getClient().sendResponse(new ModToolIssueHandledComposer(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_1").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername())));
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_2").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

                        // The cooldown starts here, after every guard has passed, so an attempt
                        // aborted below for a distance above 1.5 still costs the full 15 minutes.
                        gameClient.getHabbo().getHabboStats().cache.put("rpgLastRob", Integer.parseInt(Emulator.getUnixTimestamp()));

                        // Abort if the target is too far away, otherwise finish the robbery after about nine seconds
                        if (targetTile.distance(userTile) > 1.5) {


                            // Only distances above 1.5 and below 4 reach this branch: the target
                            // is told by whisper, the room sees a message spoken as the caller,
                            // and the flag is cleared at once.
                            targetHabbo.whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user_saison.distance_2").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername()).replace("%currency_saison_name%", Emulator.getTexts().getValue("currency_saison_name")), RoomChatMessageBubbles.ALERT);
                            room.sendComposer(new RoomUserTalkComposer(new RoomChatMessage(Emulator.getTexts().getValue("commands.error.cmd_rob_user_saison.distance_2.room_message").replace("%username%", targetUsername), gameClient.getHabbo(), RoomChatMessageBubbles.NORMAL)).compose());

                            targetHabbo.getHabboStats().cache.remove("rpgInRob");
                            return true;
                        }

                        // The task runs 9000 ms later on the emulator's threading, using the
                        // captured room, caller and target; handle has already returned true by
                        // then.
                        Emulator.getThreading().run(() -> {
                            // The balance is read when the task runs, not when the command was
                            // typed, so spending in the meantime is taken into account.
                            int targetDuckets = targetHabbo.getHabboInfo().getCurrencyAmount(0);

                            // A target with nothing left gets the same message_1 and message_2
                            // texts as at the start, this time as whispers, and the flag is
                            // cleared.
                            if (targetDuckets < 1) {
                                targetHabbo.whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_1").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
                                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_2").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

                                targetHabbo.getHabboStats().cache.remove("rpgInRob");
                                return;
                            }


                            Random rnd = new Random();


                            // Yields 0 to 4. With fewer than 5 coins the bound becomes the
                            // balance, so the target never loses more than he holds: 3 coins give
                            // 0 to 2. A result of 0 ends the robbery without any transfer.
                            int amountToRob = rnd.nextInt(5);
                            if (targetDuckets < 5) {
                                amountToRob = rnd.nextInt(targetDuckets);
                            }

                            if (amountToRob <= 0) {
                                targetHabbo.getHabboStats().cache.remove("rpgInRob");
                                return;
                            }

                            // Where both users stand after the delay, not the tiles captured
                            // when the command ran; a user who left the room has no tile.
                            RoomTile userTileNow = gameClient.getHabbo().getRoomUnit().getCurrentLocation();
                            RoomTile targetTileNow = targetHabbo.getRoomUnit().getCurrentLocation();
                            // If the two users are 4 or more apart after the delay, no coins move
                            // and no messages are sent, but the flag is still cleared below.
                            if (userTileNow != null && targetTileNow != null && targetTileNow.distance(userTileNow) < 4) {
                                // The same amount is taken from the target and given to the
                                // caller: with an amount of 3, a target holding 10 drops to 7 and
                                // a caller holding 2 rises to 5.
                                targetHabbo.getHabboInfo().addCurrencyAmount(0, -amountToRob);
                                gameClient.getHabbo().getHabboInfo().addCurrencyAmount(0, amountToRob);

                                String username = gameClient.getHabbo().getHabboInfo().getUsername();

                                // The room-wide message is spoken as the caller and names the
                                // target, the amount and the currency name from the
                                // currency_saison_name text.
                                room.sendComposer(new RoomUserTalkComposer(new RoomChatMessage(Emulator.getTexts().getValue("commands.success.cmd_rob_user_saison.message_1").replace("%username%", targetUsername).replace("%amount%", String.valueOf(amountToRob)).replace("%currency_saison_name%", Emulator.getTexts().getValue("currency_saison_name")), gameClient.getHabbo(), RoomChatMessageBubbles.NORMAL)).compose());
                                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user_saison.message_2"), RoomChatMessageBubbles.ALERT);

                                targetHabbo.whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user_saison.message_3").replace("%username%", username).replace("%amount%", String.valueOf(amountToRob)).replace("%currency_saison_name%", Emulator.getTexts().getValue("currency_saison_name")), RoomChatMessageBubbles.ALERT);

                            }



                            // Reached after both the transfer and the moved-apart case, so the
                            // target can be robbed again once this task ends.
                            targetHabbo.getHabboStats().cache.remove("rpgInRob");
                        }, 9000);

                        return true;
                    }
                    else {

                        // Branch for the two excluded user names: the caller gets a fixed whisper,
                        // effect 12 with duration -1 and walking disabled, and no cooldown is
                        // recorded.
                        gameClient.getHabbo().whisper("Autsch! Dieser Habbo besitzt einen Ausraubschutz. Du wurdest in ein Eisklotz verwandelt und kannst dich nicht mehr bewegen!");
                        gameClient.getHabbo().getHabboInfo().getCurrentRoom().giveEffect(gameClient.getHabbo(), 12, -1);
                        gameClient.getHabbo().getRoomUnit().setCanWalk(false);

                        return true;
                    }
                } else {
                    // The hotel_view text of another command is reused here, with the typed name
                    // filled into %user%.
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_shout.hotel_view").replace("%user%", params[1]));
                }
            } else {
                // Reuses the not_found text of another command for names not present in this room.
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_stalk.not_found").replace("%user%", params[1]));
            }

            // Every path inside a room reports the command as handled.
            return true;

        }
        return false;
    }
}
