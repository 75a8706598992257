/*
 * Binds a list of SiteItem bookmarks to card views in a RecyclerView, showing each site's name,
 * its address without a trailing slash, and a favicon fetched with Picasso when the address
 * matches a web URL pattern. Clicks and long clicks from each ViewHolder go to the one
 * ClickListener handed to the constructor, which every created holder shares. Selection state
 * comes from SelectableAdapter through isSelected: selected cards are recoloured from theme
 * attributes, and other cards get back the colours captured when their holder was built. A shared
 * reset-cache flag in Utilities makes favicon loads skip caches until the last list position is
 * bound.
 */
package com.galnobex.browse;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

class Adapter extends SelectableAdapter<Adapter.ViewHolder> {

    /**
     * Held by reference as passed to the constructor, not copied, so changes made to the caller's
     * list are what the adapter reads on its next bind or count.
     */
    private final List<SiteItem> adapterItemsList;
    private final ViewHolder.ClickListener clickListener;

   interface ItemClickCallback {

        void bookmarkItemClickCallback(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private final TextView nameTextView, addressTextView;
        private final ImageView faviconImageView;
        private final CardView cardView;
        private final ClickListener listener;
        /**
         * Read from the freshly inflated layout in the constructor, before any bind changes them,
         * so onBindViewHolder can restore them on unselected items; without this a recycled holder
         * would keep the selection colours.
         */
        ColorStateList defaultAddressColor, defaultNameColor;
        ColorStateList defaultCardColor;

        ViewHolder(View itemView, ClickListener listener) {

            super(itemView);
            faviconImageView = itemView.findViewById(R.id.favicon);
            nameTextView = itemView.findViewById(R.id.name);
            addressTextView = itemView.findViewById(R.id.address);
            cardView = itemView.findViewById(R.id.card);
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            defaultNameColor = nameTextView.getTextColors();
            defaultAddressColor = addressTextView.getTextColors();
            defaultCardColor = cardView.getCardBackgroundColor();
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout is
                // pending, and that value is passed on unchanged.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // With no listener this returns false, so the long press is not consumed.
            return listener != null && listener.onItemLongClicked();
        }

        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked();
        }
    }

    Adapter(List<SiteItem> adapterItemsList, ViewHolder.ClickListener listener) {
        clickListener = listener;
        this.adapterItemsList = adapterItemsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.bookmark_item, parent, false);
        return new ViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SiteItem adapterListItem = adapterItemsList.get(position);
        holder.nameTextView.setText(adapterListItem.getSiteItemName());
        // The trailing slash is dropped for display only, e.g. "a/b/" shows as "a/b"; the stored
        // address is unchanged.
        if (adapterListItem.getSiteItemAddress() != null &&
                adapterListItem.getSiteItemAddress().endsWith("/")) {
            holder.addressTextView.setText(adapterListItem.getSiteItemAddress()
                    .substring(0, adapterListItem.getSiteItemAddress().length() - 1));
        } else {
            holder.addressTextView.setText(adapterListItem.getSiteItemAddress());
        }
        final Uri favicon = Uri.parse("https://t3.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON" +
                "&fallback_opts=TYPE,SIZE,URL&url=https://" + adapterListItem.getSiteItemAddress() +
                "&size=32");

        // Only addresses matching Patterns.WEB_URL start a network load; null or non-matching
        // addresses get the static bookmark shortcut icon instead.
        if (adapterListItem.getSiteItemAddress() != null &&
                Patterns.WEB_URL.matcher(adapterListItem.getSiteItemAddress()).matches()) {
            final RequestCreator requestCreator = Picasso.get().load(favicon);
            // While the shared reset flag is set, the request skips both the HTTP cache and
            // Picasso's memory cache, so newly fetched icons replace stored ones.
            if (Utilities.Companion.getResetCache()) {
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            }
            // The placeholder and error drawables are tinted with theme colours resolved from the
            // favicon view: colorOnSurface while loading and colorError when the load fails.
            final Drawable cached = ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.ic_twotone_cached_24);
            cached.setTint(MaterialColors.getColor(holder.faviconImageView,
                    com.google.android.material.R.attr.colorOnSurface));
            final Drawable error = ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.ic_twotone_sync_problem_24);
            error.setTint(MaterialColors.getColor(holder.faviconImageView,
                    androidx.appcompat.R.attr.colorError));
            requestCreator.placeholder(cached).error(error).into(holder.faviconImageView);
        } else {
            holder.faviconImageView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.ic_twotone_bookmark_shortcut_24));
        }
        // Every bind sets the colours in both branches, since a recycled holder may still carry
        // the colours of the item it showed before.
        if (isSelected(position)) {
            holder.cardView.setCardBackgroundColor(MaterialColors
                    .getColor(holder.cardView, com.google.android.material.R.attr.colorSecondary));
            holder.nameTextView.setTextColor(MaterialColors
                    .getColor(holder.nameTextView, com.google.android.material.R.attr.colorOnPrimary));
            holder.addressTextView.setTextColor(MaterialColors
                    .getColor(holder.addressTextView, com.google.android.material.R.attr.colorOnPrimary));
        } else {
            holder.cardView.setCardBackgroundColor(holder.defaultCardColor);
            holder.nameTextView.setTextColor(holder.defaultNameColor);
            holder.addressTextView.setTextColor(holder.defaultAddressColor);
        }
        // The reset flag is cleared once the last position is bound, so later binds use the caches
        // again; until the last item is bound, the flag stays set.
        if (position == adapterItemsList.size() - 1) {
            Utilities.Companion.setResetCache(false);
        }
    }

    @Override
    public int getItemCount() {
        return adapterItemsList.size();
    }
}
