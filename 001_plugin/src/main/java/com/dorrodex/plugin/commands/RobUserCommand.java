/*
 * Runs a chat command in which the caller takes a random number of credits from another user in
 * the same room. Checks run in a fixed order: the caller's room, account age, achievement score,
 * cooldown and room id, then the target's presence, identity, age, effect, score, cache flags,
 * badge and distance. After all checks pass, the target is marked in-rob in its stats cache and
 * the caller's rob time is stored. The command then waits about nine seconds while re-checking
 * distance, and then moves the credits. Keys from Main tie this state to other code that reads the
 * same cache.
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

public class RobUserCommand extends Command
{
    public RobUserCommand()
    {
        // The aliases come from the text value "commands.keys.cmd_rob_user", split on semicolons.
        super("cmd_rob_user", Emulator.getTexts().getValue("commands.keys.cmd_rob_user").split(";"));
    }

    /**
     * Returns false only when the caller is in no room; every refusal and every finished rob
     * returns true.
     */
    public boolean handle(GameClient gameClient, String[] params) throws Exception
    {
        Room room = gameClient.getHabbo().getHabboInfo().getCurrentRoom();

        if (room == null)
        {
            return false;
        }
        else if (gameClient.getHabbo().getHabboInfo().getAccountCreated() > (Integer.parseInt(Emulator.getUnixTimestamp()) - Main.TIME_NEED_ACCOUNT_CREATED /* 2 Days */))
        {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.account_created"), RoomChatMessageBubbles.ALERT);

            return true;
        }
        else if (gameClient.getHabbo().getHabboStats().achievementScore < 450)
        {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.achievement"), RoomChatMessageBubbles.ALERT);

            return true;
        }
        else if (gameClient.getHabbo().getHabboStats().cache.containsKey(Main.HABBO_KEY_LAST_ROB) && (((Integer) gameClient.getHabbo().getHabboStats().cache.get(Main.HABBO_KEY_LAST_ROB)) + 900 /* 15 minutes */) > (Integer.parseInt(Emulator.getUnixTimestamp())))
        {
            // Remaining seconds, e.g. 10,900 − 10,300 = 600, shown as 600/60 = 10; integer
            // division makes 59 seconds show as 0.
            long timeStamp = (((Integer) gameClient.getHabbo().getHabboStats().cache.get(Main.HABBO_KEY_LAST_ROB)) + 900 /* 15 minutes */) - (Long.parseLong(Emulator.getUnixTimestamp()));

            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.wait").replace("%time%", String.valueOf(timeStamp / 60)), RoomChatMessageBubbles.ALERT);

            return true;
        }
        else if (gameClient.getHabbo().getHabboInfo().getCurrentRoom().getId() != 1208062)
        {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.room_id"), RoomChatMessageBubbles.ALERT);

            return true;
        }
        else if (params.length == 1)
        {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.username"));

            return true;
        }
        else
        {
            // The target is looked up by username only among users in the caller's room.
            Habbo targetHabbo = room.getHabbo(params[1]);

            if (targetHabbo == null || targetHabbo.getClient() == null)
            {
                // This reuses the message keys of other commands, which take a %user% placeholder.
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_stalk.not_found").replace("%user%", params[1]));

                return true;
            }
            else if (targetHabbo.getRoomUnit() == null || targetHabbo.getHabboInfo().getCurrentRoom() == null)
            {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_shout.hotel_view").replace("%user%", params[1]));

                return true;
            }
            else if (targetHabbo.getHabboInfo().getId() == gameClient.getHabbo().getHabboInfo().getId())
            {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.same_target"), RoomChatMessageBubbles.ALERT);

                return true;
            }
            else
            {
                String targetUsername = targetHabbo.getHabboInfo().getUsername();

                // The target must meet the same account-age rule as the caller.
                if (targetHabbo.getHabboInfo().getAccountCreated() > (Integer.parseInt(Emulator.getUnixTimestamp()) - Main.TIME_NEED_ACCOUNT_CREATED /* 2 Days */))
                {
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.is_newbie").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

                    return true;
                }
                else if (targetHabbo.getRoomUnit().getEffectId() == 187)
                {
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.effect"), RoomChatMessageBubbles.ALERT);

                    return true;
                }
                else if (targetHabbo.getHabboStats().achievementScore < 450)
                {
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.achievement").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

                    return true;
                }
                else if (targetHabbo.getHabboStats().cache.containsKey(Main.HABBO_KEY_CUSTOM_AFK) && targetHabbo.getHabboStats().cache.get(Main.HABBO_KEY_CUSTOM_AFK).equals(true))
                {
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.afk").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

                    return true;
                }
                else if (targetHabbo.getHabboStats().cache.containsKey(Main.HABBO_RPG_HEALTH) && ((int) targetHabbo.getHabboStats().cache.get(Main.HABBO_RPG_HEALTH)) == 0)
                {
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.health").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

                    return true;
                }
                else if (targetHabbo.getHabboStats().cache.containsKey(Main.HABBO_KEY_IN_ROB) && targetHabbo.getHabboStats().cache.get(Main.HABBO_KEY_IN_ROB).equals(true))
                {
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.in_rob").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

                    return true;
                }
                else if (targetHabbo.getInventory().getBadgesComponent().hasBadge("PROT_CRE"))
                {
                    gameClient.getHabbo().getClient().sendResponse(new ModToolIssueHandledComposer(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.badge").replace("%username%", targetUsername)));

                    return true;
                }
                else
                {
                    RoomTile userTile = room.getLayout().getTile(
                            gameClient.getHabbo().getRoomUnit().getX(),
                            gameClient.getHabbo().getRoomUnit().getY()
                    );

                    // A null tile means the caller's coordinates are not on the layout, and the
                    // command ends without a message.
                    if (userTile == null)
                    {
                        return true;
                    }

                    RoomTile targetTile = room.getLayout().getTile(
                            targetHabbo.getRoomUnit().getX(),
                            targetHabbo.getRoomUnit().getY()
                    );

                    if (targetTile == null)
                    {
                        return true;
                    }
                    else if (targetTile.distance(userTile) >= 4)
                    {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.distance_1"), RoomChatMessageBubbles.RED);

                        return true;
                    }
                    else
                    {
                        // From here on, every return removes this flag again so the target can be
                        // robbed later.
                        targetHabbo.getHabboStats().cache.put(Main.HABBO_KEY_IN_ROB, true);

                        targetHabbo.getClient().sendResponse(new ModToolIssueHandledComposer(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_1").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername())));
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_2").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
                        // The cooldown starts now, even if the rob is aborted during the wait.
                        gameClient.getHabbo().getHabboStats().cache.put(Main.HABBO_KEY_LAST_ROB, Integer.parseInt(Emulator.getUnixTimestamp()));

                        byte count = 0;
                        // time holds the last Unix second seen, so count rises only when the clock
                        // moves forward.
                        int time = Integer.parseInt(Emulator.getUnixTimestamp());

                        while (true)
                        {
                            // count rises once each time the Unix second changes. The loop ends
                            // after nine ticks unless the distance check returns first. Both tiles
                            // are read again each time, so a user who walks away or leaves is seen.
                            if (count > 8)
                            {
                                break;
                            }
                            else if ((userTile = gameClient.getHabbo().getRoomUnit().getCurrentLocation()) == null
                                    || (targetTile = targetHabbo.getRoomUnit().getCurrentLocation()) == null
                                    || targetTile.distance(userTile) > 1.5)
                            {
                                targetHabbo.whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.distance_2").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
                                // The room message is sent as normal chat spoken by the caller's
                                // avatar.
                                room.sendComposer(new RoomUserTalkComposer(new RoomChatMessage(Emulator.getTexts().getValue("commands.error.cmd_rob_user.distance_2.room_message").replace("%username%", targetUsername), gameClient.getHabbo(), RoomChatMessageBubbles.NORMAL)).compose());

                                targetHabbo.getHabboStats().cache.remove(Main.HABBO_KEY_IN_ROB);

                                return true;
                            }
                            else if (time < Integer.parseInt(Emulator.getUnixTimestamp()))
                            {
                                time = Integer.parseInt(Emulator.getUnixTimestamp());
                                count++;
                            }
                        }

                        // Credits are read after the wait, so changes made during it count.
                        int targetCredits = targetHabbo.getHabboInfo().getCredits();

                        if (targetCredits < 1)
                        {
                            targetHabbo.whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_3").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
                            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_4").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

                            targetHabbo.getHabboStats().cache.remove(Main.HABBO_KEY_IN_ROB);

                            return true;
                        }
                        else
                        {
                            Random rnd = new Random();
                            // nextInt(5_100) yields 0 to 5,099.
                            int amountToRob = rnd.nextInt(5_100);

                            if (targetCredits < 5_100)
                            {
                                // For a target with fewer than 5,100 credits the bound is its
                                // balance, e.g. 300 gives 0 to 299, so the amount is always below
                                // the balance; targetCredits ≥ 1 here keeps the bound positive.
                                amountToRob = rnd.nextInt(targetCredits);
                            }

                            // A draw of 0 ends with no transfer and no message.
                            if (amountToRob <= 0)
                            {
                                targetHabbo.getHabboStats().cache.remove(Main.HABBO_KEY_IN_ROB);

                                return true;
                            }

                            // Credits only move while the tiles last read in the wait are under 4
                            // apart.
                            if (targetTile.distance(userTile) < 4)
                            {
                                // A negative add subtracts from the target, and by the bounds
                                // above the amount never exceeds the target's balance.
                                targetHabbo.getHabboInfo().addCredits(-amountToRob);
                                gameClient.getHabbo().getHabboInfo().addCredits(amountToRob);

                                String username = gameClient.getHabbo().getHabboInfo().getUsername();

                                // The whole room sees the amount that was taken.
                                room.sendComposer(new RoomUserTalkComposer(new RoomChatMessage(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_5").replace("%username%", targetUsername).replace("%amount%", String.valueOf(amountToRob)), gameClient.getHabbo(), RoomChatMessageBubbles.NORMAL)).compose());
                                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_6"), RoomChatMessageBubbles.ALERT);
                                targetHabbo.whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_7").replace("%username%", username).replace("%amount%", String.valueOf(amountToRob)), RoomChatMessageBubbles.ALERT);
                            }

                            // The flag is cleared whether or not credits moved.
                            targetHabbo.getHabboStats().cache.remove(Main.HABBO_KEY_IN_ROB);

                            return true;
                        }
                    }
                }
            }
        }
    }
}
