/*
 * Binds Product entries into rows that show the short description and drawable image; tapping a
 * row sends an ACTION_VIEW intent for the product's title as a URI and shows a toast when no
 * activity can handle it. The adapter reads the list it was given without copying it.
 */
package com.norsalix.hdmaxplayer.media;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalix.hdmaxplayer.R;
import com.norsalix.hdmaxplayer.Product;

import java.util.List;

public class ProductAdapter  extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {


    private Context mCtx;
    private List<Product> productList;

    public ProductAdapter(Context mCtx, List<Product> productList) {
        this.mCtx = mCtx;
        this .productList = productList;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflating with a null parent drops the layout params set on the row's root in XML, so
        // the layout manager's defaults size the row.
        View view = inflater.inflate(R.layout.layout_product, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        final Product product = productList.get(position);
        holder.textViewShortDesc.setText(product.getShortdesc());
        holder.imageView.setImageDrawable(mCtx.getResources().getDrawable(product.getImage()));

        // A fresh listener replaces the old one on every bind, so a recycled row always opens the
        // link of the product now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The title holds the link, as StartActivity.fillData supplies it.
                    mCtx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.getTitle())));
                }catch (ActivityNotFoundException anf){
                    Toast.makeText(mCtx, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewShortDesc;
        ImageView imageView;

        public ProductViewHolder(View itemView) {
            super(itemView);



            textViewShortDesc = (TextView) itemView.findViewById(R.id.textViewShortDesc);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

    }
}
