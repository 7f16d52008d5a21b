/*
 * Reorders photo tiles by dragging and reports when a dragged tile is pulled down into a delete
 * zone, as an ItemTouchHelper callback. onMove swaps entries in the adapter's own list while the
 * drag runs. onChildDraw compares the vertical offset with the space left below the tile and tells
 * the DragListener when the tile enters or leaves that zone. The animating flag is set by
 * getAnimationDuration and cleared by resetDragState; a tile still in the zone while it is set is
 * hidden and handed to onItemDropped. Dragging is not started by long press, so the caller must
 * start each drag itself.
 */
package com.dranevo.gifdazzle.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.saima.library.utils.ResourceUtils;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Collections;
import java.util.List;

public class GifPhotoSortItemHelper extends ItemTouchHelper.Callback {
    /**
     * 动画锁
     */
    private boolean animating;
    public static final String TAG = "GifPhotoSortItemHelper";
    /**
     * Optional receiver of drag, delete-zone and drop events; each call to it is guarded against
     * null.
     */
    private DragListener dragListener;

    /**
     * Dimension resource subtracted from the space below the tile when onChildDraw works out the
     * delete-zone distance.
     */
    @DimenRes private int marginRes;

    public void setMarginRes(@DimenRes int marginRes) {
        this.marginRes = marginRes;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        Log.d(TAG, "===>> getMovementFlags");
        //设置拖拽方向
        // 标记拖拽的方向
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grids move in four directions and other layouts only up and down; the swipe flags are 0,
        // so swipes never reach onSwiped.
        if (layoutManager instanceof GridLayoutManager) {
            return makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0
            );
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        Log.d(TAG, "===>> onMove");
        //当拖拽item位置发生改变时调用此方法
        //得到当拖拽的viewHolder的Position
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only a GifPhotoSortAdapter is reordered, but true is returned for any adapter.
        if (adapter instanceof GifPhotoSortAdapter) {
            List<Item> sortDatas = ((GifPhotoSortAdapter)adapter).getSortDatas();
            int fromPosition = viewHolder.getAdapterPosition();
            //拿到当前拖拽到的item的viewHolder
            int toPosition = target.getAdapterPosition();

            //目标是占位格子时前移一位
            if (sortDatas.get(toPosition).id == GifPhotoSortAdapter.PLACEHOLDER_ID) {
                // A placeholder entry cannot be a target, so the drop lands just before it; a
                // target of 5 that is the placeholder becomes 4.
                toPosition -= 1;
            }

            // Adjacent swaps carry the item one step at a time and keep the others in order;
            // moving 1 to 4 swaps (1,2), (2,3), (3,4), so the others shift up by one.
            if (fromPosition < toPosition) {
                //向下排序
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(sortDatas, i, i + 1);
                }
            } else {
                //向上排序
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(sortDatas, i, i - 1);
                }
            }
            //将数据集合与Adapter关联，移动位置
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        Log.d(TAG, "===>> 拖拽完成 方向" + direction);
    }

    /**
     * 选中Item的时候开始调用
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.d(TAG, "===>> onSelectedChanged()");
        // Entering the drag state tells the listener that dragging has begun before the base class
        // handles the selection.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            //可以在这里改变开始拖拽item的绘制,比如改变背景
            if (dragListener != null) {
                dragListener.onDraging(true);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
        // The view holder is null when the state is idle, so the highlight is only set for an
        // active drag or swipe.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            //改变背景颜色
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
    }

    /**
     * 手指松开 item拖拽结束的时候调用
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        //可以在这里改变拖拽item的状态，比如改变背景颜色
        Log.d(TAG, "===>> clearView()");

        // Undoes the grey highlight from onSelectedChanged, then leaves the delete zone and drag
        // state before the listener restores its own views.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        resetDragState();
        if (dragListener != null) {
            dragListener.clearView();
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Log.d(TAG, "===>> onChildDraw() height = " + recyclerView.getHeight() + ", bottom = " + viewHolder.itemView.getBottom() + ", margin = " + ResourceUtils.getDimensionPixelSize(marginRes));
        if (dragListener != null) {
            // Room left below the tile; with a height of 1000, a tile bottom of 700 and a margin
            // of 50 it is 250, so dY of 250 or more is in the delete zone.
            int distance = (recyclerView.getHeight() - viewHolder.itemView.getBottom() - ResourceUtils.getDimensionPixelSize(marginRes));
            Log.d(TAG, "===>> onChildDraw() dY = " + dY + ",  juli = " + distance);
            if (dY >= distance) {
                dragListener.onDeleteZoneChanged(true);
                // 滑动到界限
                if (animating) {
                    // A tile released inside the zone is hidden and reported once; the early
                    // return skips the base drawing, and resetDragState clears the flag so later
                    // frames do not report it again.
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    dragListener.onItemDropped(viewHolder.getAdapterPosition());
                    resetDragState();
                    return;
                }
            }

            //如果删除的位置不合理，此时viewHolder.itemView恢复原样，如果合理则被隐藏
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                // A tile that is already hidden leaves the drag state for the listener.
                dragListener.onDraging(false);
            }
            if (dY < distance) {
                dragListener.onDeleteZoneChanged(false);
            }
            // The base translation that moves the tile with the finger only runs when a listener
            // is set.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        Log.d(TAG, "===>> getAnimationDuration()");
        // ItemTouchHelper asks for this duration when it animates a released tile, so the flag
        // marks that the finger has let go.
        animating = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        Log.d(TAG, "isLongPressDragEnabled()");
        // Drags must be started by calling startDrag on the ItemTouchHelper.
        return false;
    }

    //中止拖动
    private void resetDragState() {
        //恢复原始状态
        if (dragListener != null) {
            dragListener.onDeleteZoneChanged(false);
            dragListener.onDraging(false);
        }
        // Clearing the flag means a later drag reports a drop only after a new release.
        animating = false;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Vibrates for 70 ms; the null check covers devices that return no vibrator service.
     */
    public void startVibrator(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(70);
        }
    }

    public interface DragListener {
        //是否处于拖拽状态
        void onDraging(boolean isDragging);

        //删除绘制状态（恢复成可见的样式）
        void clearView();

        //是否进入删除区域
        void onDeleteZoneChanged(boolean inZone);

        //删除操作
        void onItemDropped(int pos);
    }
}
