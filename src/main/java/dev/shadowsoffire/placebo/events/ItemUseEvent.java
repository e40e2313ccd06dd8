/*
 * A cancelable player event built from a class_1838 context. The constructor passes the context's
 * method_8036 value to PlayerEvent and copies hand, position and face into final fields.
 * getItemStack and getLevel instead read the context afresh on every call. The only mutable state
 * is cancellationResult, which starts at class_1269.field_5811 and may be replaced by listeners
 * through setCancellationResult.
 */
package dev.shadowsoffire.placebo.events;

import com.google.common.base.Preconditions;

import dev.shadowsoffire.placebo.fabric.event.entity.player.PlayerEvent;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public class ItemUseEvent extends PlayerEvent {

	private final class_1268 hand;
	private final class_2338 pos;
	@Nullable
	private final class_2350 face;

	@Override
	public boolean isCancelable() {
		return true;
	}

	private class_1269 cancellationResult = class_1269.field_5811;

	private final class_1838 ctx;

	public ItemUseEvent(class_1838 ctx) {
		super(ctx.method_8036());
		// A null hand or position fails here with a NullPointerException carrying the given
		// message, so the @Nonnull getters can return the fields as stored; face is taken
		// unchecked and may be null.
		this.hand = Preconditions.checkNotNull(ctx.method_20287(), "Null hand in ItemUseEvent!");
		this.pos = Preconditions.checkNotNull(ctx.method_8037(), "Null position in ItemUseEvent!");
		this.face = ctx.method_8038();
		this.ctx = ctx;
	}

	public class_1838 getContext() {
		return this.ctx;
	}

	@Override
	@Nullable
	public class_1657 getEntity() {
		return super.getEntity();
	}

	@Nonnull
	public class_1268 getHand() {
		return this.hand;
	}

	@Nonnull
	public class_1799 getItemStack() {
		return this.ctx.method_8041();
	}

	@Nonnull
	public class_2338 getPos() {
		return this.pos;
	}

	@Nullable
	public class_2350 getFace() {
		return this.face;
	}

	public class_1937 getLevel() {
		return this.ctx.method_8045();
	}

	public class_1269 getCancellationResult() {
		return this.cancellationResult;
	}

	public void setCancellationResult(class_1269 result) {
		this.cancellationResult = result;
	}

}
