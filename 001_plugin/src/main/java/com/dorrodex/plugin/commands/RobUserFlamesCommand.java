/*
 * Implements a chat command that lets a user in one specific room take a small random amount of
 * currency type 103 from another user standing nearby. The handler runs a chain of checks on the
 * caller, then the target, then tile distance, and stops at the first failure after whispering a
 * configured text. If all checks pass it marks the target in the "rpgInRob" stats cache, stamps
 * the caller's "rpgLastRob" time, and schedules the transfer to run nine seconds later. The
 * scheduled task decides the amount, rechecks distance and always clears "rpgInRob" before it
 * ends.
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

/**
 * Command subclass registered under the permission key "cmd_rob_user_flames"; all player-facing
 * text comes from the emulator's text table, with %username%, %user%, %amount% and %time%
 * placeholders filled in here.
 */
public class RobUserFlamesCommand extends Command {

    public RobUserFlamesCommand() {
        // Aliases come from one text value split on ';', so a value of "a;b" gives the two keys
        // "a" and "b".
        super("cmd_rob_user_flames", Emulator.getTexts().getValue("commands.keys.cmd_rob_user_flames").split(";"));

    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) throws Exception {
        Room room = gameClient.getHabbo().getHabboInfo().getCurrentRoom();

        if (room != null) {
            // Rejects callers whose account creation time, compared against the current unix time
            // in seconds, falls within the last Main.TIME_NEED_ACCOUNT_CREATED seconds.
            if (gameClient.getHabbo().getHabboInfo().getAccountCreated() > (Integer.parseInt(Emulator.getUnixTimestamp()) - Main.TIME_NEED_ACCOUNT_CREATED)) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.account_created"), RoomChatMessageBubbles.ALERT);
                return true;
            }

            if (gameClient.getHabbo().getHabboStats().achievementScore < 450) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.achievement"), RoomChatMessageBubbles.ALERT);
                return true;
            }

            // Cooldown of 900 seconds from the "rpgLastRob" value stored as an int at the commit
            // step below; with a stamp of 1000 and a current time of 1950 the check passes, since
            // 1900 is not greater than 1950.
            if (gameClient.getHabbo().getHabboStats().cache.containsKey("rpgLastRob") && ((int) gameClient.getHabbo().getHabboStats().cache.get("rpgLastRob")) + 900 > Integer.parseInt(Emulator.getUnixTimestamp())) {
                long timeStamp = (int) gameClient.getHabbo().getHabboStats().cache.get("rpgLastRob") + 900 - Long.parseLong(Emulator.getUnixTimestamp());
                // Remaining seconds are shown in whole minutes. For example, 600 seconds left
                // shows as 10.
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.wait").replace("%time%", String.valueOf(timeStamp / 60)), RoomChatMessageBubbles.ALERT);
                return true;
            }

            // The command works only in the room with this exact id; anywhere else it is refused.
            if (gameClient.getHabbo().getHabboInfo().getCurrentRoom().getId() != 1208062) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.room_id"), RoomChatMessageBubbles.ALERT);
                return true;
            }

            // params[0] is the command word itself, so a length of 1 means no target name was
            // given.
            if (params.length == 1) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.username"));
                return true;
            }

            // The target is looked up only among users in the caller's current room; a miss falls
            // through to the not-found whisper at the end.
            Habbo targetHabbo = room.getHabbo(params[1]);

            if (targetHabbo != null && targetHabbo.getClient() != null) {
                if (targetHabbo.getRoomUnit() != null && targetHabbo.getHabboInfo().getCurrentRoom() != null) {
                    if (targetHabbo.getHabboInfo().getId() == gameClient.getHabbo().getHabboInfo().getId()) {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.same_target"), RoomChatMessageBubbles.ALERT);
                        return true;
                    }

                    String targetUsername = targetHabbo.getHabboInfo().getUsername();

                    // The same account-age rule as for the caller, applied to the target.
                    if (targetHabbo.getHabboInfo().getAccountCreated() > (Integer.parseInt(Emulator.getUnixTimestamp()) - Main.TIME_NEED_ACCOUNT_CREATED)) {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.is_newbie").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                        return true;
                    }

                    if (targetHabbo.getRoomUnit().getEffectId() == 187) {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.effect"), RoomChatMessageBubbles.ALERT);
                        return true;
                    }

                    if (targetHabbo.getHabboStats().achievementScore < 450) {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.achievement").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                        return true;
                    }

                    if (targetHabbo.getHabboStats().cache.containsKey("isInCustomAfk") && targetHabbo.getHabboStats().cache.get("isInCustomAfk").equals(true)) {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.afk").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                        return true;
                    }

                    // A cached "rpgHealth" of exactly 0 blocks the robbery; a missing key does
                    // not.
                    if (targetHabbo.getHabboStats().cache.containsKey("rpgHealth") && (int) targetHabbo.getHabboStats().cache.get("rpgHealth") == 0) {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.health").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                        return true;
                    }

                    // "rpgInRob" stops a second robbery of the same target while one is still
                    // pending.
                    if (targetHabbo.getHabboStats().cache.containsKey("rpgInRob") && targetHabbo.getHabboStats().cache.get("rpgInRob").equals(true)) {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.in_rob").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                        return true;
                    }

                    if (targetHabbo.getInventory().getBadgesComponent().hasBadge("PROT_FLA")) {
                        // Unlike the other rejections, this one sends a notice instead of a
                        // whisper, puts effect 12 on the caller with duration -1 and disables
                        // their walking; nothing in this class undoes either.
                        gameClient.getHabbo().getClient().sendResponse(new ModToolIssueHandledComposer(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.badge").replace("%username%", targetUsername)));
                        gameClient.getHabbo().getHabboInfo().getCurrentRoom().giveEffect(gameClient.getHabbo(), 12, -1);
                        gameClient.getHabbo().getRoomUnit().setCanWalk(false);
                        return true;
                    }

                    // Tiles are resolved from the units' x/y through the room layout; a null tile
                    // ends the command with no message.
                    RoomTile userTile = room.getLayout().getTile(gameClient.getHabbo().getRoomUnit().getX(), gameClient.getHabbo().getRoomUnit().getY());
                    if (userTile == null) {
                        return true;
                    }

                    RoomTile targetTile = room.getLayout().getTile(targetHabbo.getRoomUnit().getX(), targetHabbo.getRoomUnit().getY());
                    if(targetTile == null) {
                        return true;
                    }

                    // Targets at distance 4.0 or more are refused before any state is changed.
                    if (targetTile.distance(userTile) >= 4.0) {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.distance_1"), RoomChatMessageBubbles.RED);
                        return true;
                    }

                    // From here on state is changed: the target is flagged and both users are told
                    // the robbery started, so every later exit must remove "rpgInRob".
                    targetHabbo.getHabboStats().cache.put("rpgInRob", true);
                    targetHabbo.getClient().sendResponse(new ModToolIssueHandledComposer(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_1").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername())));
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_2").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                    // The cooldown is stamped before the 1.5 distance check, so an attempt that
                    // fails there still costs the caller the full 900 seconds.
                    gameClient.getHabbo().getHabboStats().cache.put("rpgLastRob", Integer.parseInt(Emulator.getUnixTimestamp()));

                    // Distances above 1.5 but below 4.0 reach this branch: the attempt is
                    // announced as failed, the flag is cleared and nothing is scheduled.
                    if (targetTile.distance(userTile) > 1.5) {
                        targetHabbo.whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user_flames.distance_2").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
                        room.sendComposer(new RoomUserTalkComposer(new RoomChatMessage(Emulator.getTexts().getValue("commands.error.cmd_rob_user_flames.distance_2.room_message").replace("%username%", targetUsername), gameClient.getHabbo(), RoomChatMessageBubbles.NORMAL)).compose());
                        targetHabbo.getHabboStats().cache.remove("rpgInRob");
                        return true;
                    }

                    // Completes the robbery after a delay of nine seconds
                    Emulator.getThreading().run(() -> {
                        // The balance is read when the task runs, not when the command was issued,
                        // so spending in the nine-second gap is taken into account.
                        int targetFlames = targetHabbo.getHabboInfo().getCurrencyAmount(103);

                        if (targetFlames < 1) {
                            // With an empty balance both users get the same start messages again
                            // and the task stops without any transfer.
                            targetHabbo.whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_1").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
                            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_2").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                            targetHabbo.getHabboStats().cache.remove("rpgInRob");
                            return;
                        }

                        Random rnd = new Random();
                        // nextInt(3) yields 0, 1 or 2.
                        int amountToRob = rnd.nextInt(3);

                        if (targetFlames < 3) {
                            // For small balances the bound shrinks: 2 flames gives 0 or 1, and 1
                            // flame always gives 0, which then ends at the zero check below.
                            amountToRob = rnd.nextInt(targetFlames);
                        }

                        // A zero amount ends the task silently apart from clearing the flag.
                        if (amountToRob <= 0) {
                            targetHabbo.getHabboStats().cache.remove("rpgInRob");
                            return;
                        }

                        // This compares where the users stand now, not the tiles captured when
                        // the command ran; a user who left the room has no tile.
                        RoomTile userTileNow = gameClient.getHabbo().getRoomUnit().getCurrentLocation();
                        RoomTile targetTileNow = targetHabbo.getRoomUnit().getCurrentLocation();
                        // Completion uses the 4.0 limit, not the 1.5 start limit, so the users may
                        // drift apart by up to that distance during the wait.
                        if (userTileNow != null && targetTileNow != null && targetTileNow.distance(userTileNow) < 4.0) {
                            // The same amount is taken from the target and given to the caller;
                            // because the amount is at most 2, and below the balance when the
                            // balance is under 3, the target is never left below 1.
                            targetHabbo.getHabboInfo().addCurrencyAmount(103, -amountToRob);
                            gameClient.getHabbo().getHabboInfo().addCurrencyAmount(103, amountToRob);
                            String username = gameClient.getHabbo().getHabboInfo().getUsername();
                            room.sendComposer(new RoomUserTalkComposer(new RoomChatMessage(Emulator.getTexts().getValue("commands.success.cmd_rob_user_flames.message_1").replace("%username%", targetUsername).replace("%amount%", String.valueOf(amountToRob)), gameClient.getHabbo(), RoomChatMessageBubbles.NORMAL)).compose());
                            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user_flames.message_2"), RoomChatMessageBubbles.ALERT);
                            targetHabbo.whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user_flames.message_3").replace("%username%", username).replace("%amount%", String.valueOf(amountToRob)), RoomChatMessageBubbles.ALERT);
                        }

                        // Runs whether or not the transfer happened, so a failed final distance
                        // check still releases the target for future robberies.
                        targetHabbo.getHabboStats().cache.remove("rpgInRob");
                    }, 9000);

                    return true;
                } else {
                    // Reached when the target was found but has no room unit or current room.
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_shout.hotel_view").replace("%user%", params[1]));
                }
            } else {
                // Reached when no user with that name is in the caller's room or the found user
                // has no client.
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_stalk.not_found").replace("%user%", params[1]));
            }
            return true;
        } else {
            return false;
        }
    }
}
