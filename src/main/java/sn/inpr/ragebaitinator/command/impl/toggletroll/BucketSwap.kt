/*
 * Swaps the liquid a tracked player pours from a bucket: water buckets place lava and lava buckets
 * place water. init and deinit only build the status messages. The bucket listener calls
 * cancelIfAndThen with whether the player is tracked and sets the target block inside its
 * callback.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.player.PlayerBucketEmptyEvent

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.PlayerBucketEmptySubscriber
import sn.inpr.ragebaitinator.type.RbPlayer

/**
 * Troll that makes buckets do the opposite
 */
@CommandInfo(
    name = "bucketswap",
    description = "Why is my water... lava?",
    category = CommandInfo.Category.WORLD,
    icon = Material.LAVA_BUCKET,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class BucketSwap : BaseToggleTroll(), PlayerBucketEmptySubscriber {
    override fun init(sender: CommandSender, target: RbPlayer, args: Args) = placeholdersOr("init",
        "%prefix% %c1%%player%%c2%'s buckets are now having an identity crisis", target)

    override fun deinit(sender: CommandSender, target: RbPlayer) = placeholdersOr("deinit",
        "%prefix% %c1%%player%%c2%'s buckets are now back to normal", target)

    /**
     * Place lava instead of water and water instead of lava
     * @param event Event that occured
     */
    override fun onPlayerBucketEmpty(event: PlayerBucketEmptyEvent) {
        // The condition is hasPlayer for the emptying player, so untracked players' buckets are
        // handled by the event unchanged.
        cancelIfAndThen(event, hasPlayer(event.player)) {
            // The liquid goes into the block next to the clicked one on the clicked face, e.g.
            // clicking the top of a block fills the block above it.
            val liquid = event.blockClicked.getRelative(event.blockFace)
            if (event.bucket == Material.WATER_BUCKET)
                // Any other bucket material matches neither branch and leaves the block unchanged
                // here.
                liquid.type = Material.LAVA
            else if (event.bucket == Material.LAVA_BUCKET)
                liquid.type = Material.WATER
        }
    }
}
