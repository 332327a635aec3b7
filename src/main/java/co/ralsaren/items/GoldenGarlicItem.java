/*
 * An item whose use is held for up to 400 ticks with the blocking animation. Completing the use
 * hands the stack to HolyGarlicProcess.finishUse, which may convert it. Letting go early calls
 * releaseUse, which only discards the pending conversion.
 */
package co.ralsaren.items;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class GoldenGarlicItem extends Item {
  public GoldenGarlicItem(Properties properties) { super(properties); }

  @Override
  public int getUseDuration(ItemStack stack, LivingEntity entity) {
    return 400;
  }

  @Override
  public UseAnim getUseAnimation(ItemStack stack) {
    return UseAnim.BLOCK;
  }

  @Override
  public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
    // The cast holds because finishUse returns either the given stack or a new holy garlic
    // ItemStack.
    return (ItemStack) HolyGarlicProcess.finishUse(stack, level, entity);
  }

  @Override
  public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    HolyGarlicProcess.releaseUse(stack, level, entity, timeLeft);
  }
}
