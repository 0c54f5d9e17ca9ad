/*
 * Runs a chat command that lets a player take diamonds from another player in the same room.
 * handle works as one chain of guard checks on the robber, the room and the target; the first
 * check that fails whispers an error and stops. If all checks pass, it flags the target in the
 * stats cache and waits on the calling thread for about nine seconds while both players stay close
 * together. It then moves a random number of diamonds from the target to the robber. The shared
 * cache keys are premiumLevel, rpgLastRob, rpgInRob, isInCustomAfk and rpgHealth.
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

public class RobUserDiamondsCommand extends Command {
    public RobUserDiamondsCommand() {
        // The trigger words come from one text value split on semicolons, so each part becomes an
        // alias for the command.
        super("cmd_rob_user_diamonds", Emulator.getTexts().getValue("commands.keys.cmd_rob_user_diamonds").split(";"));
    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) throws Exception {

        // This room is used for the target lookup, the tile reads and the room messages below.
        Room room = gameClient.getHabbo().getHabboInfo().getCurrentRoom();

        // Returning false here sends no whisper. Every other exit returns true, which reports the
        // command as handled even when it was refused.
        if(room == null || !gameClient.getHabbo().getHabboStats().cache.containsKey("premiumLevel")) {
            return false;
        }

        // The cached premium level is cast to int, and only levels of 2 or more may use this
        // command.
        if((int) gameClient.getHabbo().getHabboStats().cache.get("premiumLevel") < 2) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user_diamonds.premium"));
            return true;
        }

        // An account is too new when it was created after now minus the required age. For example,
        // with now = 1,000,000 and a required age of 86,400, any creation time above 913,600 is
        // refused. The same rule is applied to the target further down.
        if(gameClient.getHabbo().getHabboInfo().getAccountCreated() > Integer.parseInt(Emulator.getUnixTimestamp()) - Main.TIME_NEED_ACCOUNT_CREATED) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.account_created"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        if(gameClient.getHabbo().getHabboStats().achievementScore < 450) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.achievement"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // The cooldown is 900 seconds from the last rob attempt recorded under rpgLastRob.
        if(gameClient.getHabbo().getHabboStats().cache.containsKey("rpgLastRob") && (int) gameClient.getHabbo().getHabboStats().cache.get("rpgLastRob") + 900 > Integer.parseInt(Emulator.getUnixTimestamp())) {

            long timeStamp = (int) gameClient.getHabbo().getHabboStats().cache.get("rpgLastRob") + 900 - Long.parseLong(Emulator.getUnixTimestamp());
            // The remaining seconds are shown as whole minutes, rounded down. A last rob at 1,000
            // with now = 1,300 leaves 600 seconds, shown as 10; 59 seconds left is shown as 0.
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.wait").replace("%time%", String.valueOf(timeStamp / 60)), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // The command works only in the room with this one fixed id.
        if(gameClient.getHabbo().getHabboInfo().getCurrentRoom().getId() != 1208062) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.room_id"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // params[0] is the command word itself, so a length of 1 means no target name was given.
        if (params.length == 1) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.username"));
            return true;
        }

        // The target is looked up by name only among the users of the robber's current room.
        Habbo targetHabbo = room.getHabbo(params[1]);

        if (targetHabbo == null || targetHabbo.getClient() == null) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_stalk.not_found").replace("%user%", params[1]));
            return true;
        }

        if (targetHabbo.getRoomUnit() == null || targetHabbo.getHabboInfo().getCurrentRoom() == null) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_shout.hotel_view").replace("%user%", params[1]));
            return true;
        }

        // Comparing ids stops a player from robbing themselves.
        if (targetHabbo.getHabboInfo().getId() == gameClient.getHabbo().getHabboInfo().getId()) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.same_target"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        String targetUsername = targetHabbo.getHabboInfo().getUsername();

        if (targetHabbo.getHabboInfo().getAccountCreated() > Integer.parseInt(Emulator.getUnixTimestamp()) - Main.TIME_NEED_ACCOUNT_CREATED) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.is_newbie").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // A target with effect 187 on its room unit cannot be robbed.
        if(targetHabbo.getRoomUnit().getEffectId() == 187) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.client.effect"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        if(targetHabbo.getHabboStats().achievementScore < 450) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.achievement").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
            return true;
        }

        if(targetHabbo.getHabboStats().cache.containsKey("isInCustomAfk") && targetHabbo.getHabboStats().cache.get("isInCustomAfk").equals(true)) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.afk").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // A target whose cached rpgHealth is exactly 0 is refused. A target with no rpgHealth
        // entry passes this check.
        if(targetHabbo.getHabboStats().cache.containsKey("rpgHealth") && (int) targetHabbo.getHabboStats().cache.get("rpgHealth") == 0) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.health").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // rpgInRob stops two robberies of the same target from running at once.
        if(targetHabbo.getHabboStats().cache.containsKey("rpgInRob") && targetHabbo.getHabboStats().cache.get("rpgInRob").equals(true)) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.in_rob").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // When the target holds the PROT_DIA badge, the robbery is refused and the robber gets
        // effect 12 with walking turned off. Nothing in this method gives walking back.
        if(targetHabbo.getInventory().getBadgesComponent().hasBadge("PROT_DIA")) {
            gameClient.getHabbo().getClient().sendResponse(new ModToolIssueHandledComposer(Emulator.getTexts().getValue("commands.error.cmd_rob_user.target.badge").replace("%username%", targetUsername)));

            gameClient.getHabbo().getHabboInfo().getCurrentRoom().giveEffect(gameClient.getHabbo(), 12, -1);
            gameClient.getHabbo().getRoomUnit().setCanWalk(false);

            return true;
        }

        // If either tile lookup returns null, the command ends with no message.
        RoomTile userTile = room.getLayout().getTile(gameClient.getHabbo().getRoomUnit().getX(), gameClient.getHabbo().getRoomUnit().getY());
        if(userTile == null) {
            return true;
        }

        RoomTile targetTile = room.getLayout().getTile(targetHabbo.getRoomUnit().getX(), targetHabbo.getRoomUnit().getY());
        if(targetTile == null) {
            return true;
        }

        // The starting distance must be under 4. The wait below then demands much closer range.
        if(targetTile.distance(userTile) >= 4) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user.distance_1"), RoomChatMessageBubbles.RED);
            return true;
        }

        // From here on, every return path removes rpgInRob again so the target can be robbed
        // later.
        targetHabbo.getHabboStats().cache.put("rpgInRob", true);

        targetHabbo.getClient().sendResponse(new ModToolIssueHandledComposer(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_1").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername())));
        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_2").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

        // The cooldown starts now, before the wait, so an attempt that is broken off still counts
        // toward the 900 seconds.
        gameClient.getHabbo().getHabboStats().cache.put("rpgLastRob", Integer.parseInt(Emulator.getUnixTimestamp()));

        byte count = 0;
        // time holds the last whole second seen. The loop adds one to count each time the Unix
        // timestamp moves past it.
        int time = Integer.parseInt(Emulator.getUnixTimestamp());

        // Busy-waits, counting elapsed seconds, before the robbery completes. Both tiles are read
        // again each time, so a user who walks away or leaves is seen.
        while (count <= 8) {
            // The assignments inside the condition refresh both tiles on every pass. A null
            // location or a distance over 1.5 ends the robbery.
            if ((userTile = gameClient.getHabbo().getRoomUnit().getCurrentLocation()) == null
                    || (targetTile = targetHabbo.getRoomUnit().getCurrentLocation()) == null
                    || targetTile.distance(userTile) > 1.5) {

                // The target is told privately, and the room hears the break-off as a chat line
                // that appears to come from the robber.
                targetHabbo.whisper(Emulator.getTexts().getValue("commands.error.cmd_rob_user_diamonds.distance_2").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
                room.sendComposer(new RoomUserTalkComposer(new RoomChatMessage(Emulator.getTexts().getValue("commands.error.cmd_rob_user_diamonds.distance_2.room_message").replace("%username%", targetUsername), gameClient.getHabbo(), RoomChatMessageBubbles.NORMAL)).compose());

                targetHabbo.getHabboStats().cache.remove("rpgInRob");

                return true;
            } else {
                if (time < Integer.parseInt(Emulator.getUnixTimestamp())) {
                    time = Integer.parseInt(Emulator.getUnixTimestamp());
                    count++;
                }
            }
        }

        // Currency type 5 is read after the wait, so the amount reflects the target's balance at
        // the end of it.
        int targetDiamonds = targetHabbo.getHabboInfo().getCurrencyAmount(5);

        if(targetDiamonds < 1) {
            // A target with no diamonds gets these two texts, and no transfer is made.
            targetHabbo.whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_1").replace("%username%", gameClient.getHabbo().getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user.message_2").replace("%username%", targetUsername), RoomChatMessageBubbles.ALERT);

            targetHabbo.getHabboStats().cache.remove("rpgInRob");
            return true;
        }

        Random rnd = new Random();
        // nextInt(12) gives 0 to 11. Below 12 diamonds the bound becomes the balance, which is at
        // least 1 here, so the result is 0 to one less than the balance. For example, 5 diamonds
        // give 0 to 4, so a robbery never empties the target.
        int amountToRob = rnd.nextInt(12);
        if(targetDiamonds < 12) {
            amountToRob = rnd.nextInt(targetDiamonds);
        }

        // A draw of 0 ends the robbery with no message to either player.
        if(amountToRob <= 0) {
            targetHabbo.getHabboStats().cache.remove("rpgInRob");
            return true;
        }

        // The transfer needs the same distance limit as the starting check, on the tiles last read
        // in the wait. Diamonds are currency type 5 on both sides.
        if(targetTile.distance(userTile) < 4) {
            // The target is debited first and the robber is then credited the same amount. The
            // room message and both whispers report that amount.
            targetHabbo.getHabboInfo().addCurrencyAmount(5, -amountToRob);
            gameClient.getHabbo().getHabboInfo().addCurrencyAmount(5, amountToRob);

            String username = gameClient.getHabbo().getHabboInfo().getUsername();

            room.sendComposer(new RoomUserTalkComposer(new RoomChatMessage(Emulator.getTexts().getValue("commands.success.cmd_rob_user_diamonds.message_3").replace("%username%", targetUsername).replace("%amount%", String.valueOf(amountToRob)), gameClient.getHabbo(), RoomChatMessageBubbles.NORMAL)).compose());
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user_diamonds.message_4"), RoomChatMessageBubbles.ALERT);
            targetHabbo.whisper(Emulator.getTexts().getValue("commands.success.cmd_rob_user_diamonds.message_5").replace("%username%", username).replace("%amount%", String.valueOf(amountToRob)), RoomChatMessageBubbles.ALERT);
        }

        // The flag is cleared on the final path whether or not the distance check allowed the
        // transfer.
        targetHabbo.getHabboStats().cache.remove("rpgInRob");

        return true;
    }
}
