/*
 * Backs an AdapterView with an array of drawable resource ids, one item per id. getView reuses the
 * recycled view or inflates gridlikeimage, then builds a new ViewHolder on every call. The
 * ViewHolder loads the id into the anyimage ImageView with Glide and sets a click listener. A
 * click starts ShowWall with the id inside a Bundle under the key "BlurWall".
 */
package com.quavofen.www.narutowallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

public class ImageAdapter extends BaseAdapter{
   int[] imageIds;

    LayoutInflater inflater;
    Context context;
    public ImageAdapter(Context context ,int[] imageIds){
        this.context=context;
        this.imageIds=imageIds;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int i) {
    // Returns the position itself, boxed, rather than the resource id at that position.
    return  i;
    }

    @Override
    public long getItemId(int i) {
    return  i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rootView=view;

         try {
             // A non-null view is a recycled row and is rebound, not inflated again.
             if(rootView==null) {
                 rootView = inflater.inflate(R.layout.gridlikeimage, viewGroup, false);
             }
             new ViewHolder(rootView, i);
             return rootView;
         }
         catch(InflateException ie){
             if(rootView==null)
             { rootView=inflater.inflate(R.layout.gridlikeimage,viewGroup,false);}
             new ViewHolder(rootView,i);
             return rootView;
        }
        catch(Exception ex)
        {
            if(rootView==null)
            { rootView=inflater.inflate(R.layout.gridlikeimage,viewGroup,false);}
            new ViewHolder(rootView,i);
            return rootView;
        }


    }

    private class ViewHolder{
        ImageView imageView;

        public ViewHolder(View view, final int position) {
            imageView=view.findViewById(R.id.anyimage);

            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(false);

            Glide.with(context).load(imageIds[position]).into(imageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                    Bundle blurBundle=new Bundle();
                    // ShowWall.onCreate reads this with
                    // getBundleExtra("BlurWall").getInt("BlurWall"), so both keys must stay
                    // matched.
                    blurBundle.putInt("BlurWall",imageIds[position]);
                    Intent intent=new Intent(context,ShowWall.class);
                    intent.putExtra("BlurWall",blurBundle);
                    context.startActivity(intent);}
                    catch(RuntimeException rem)
                    {
                        Toast.makeText(context,"File too large to be Processed",Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context,NarutoWall.class));
                    }
                    catch(Exception ex)
                    {
                        Toast.makeText(context,"File too large to be Processed",Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context,NarutoWall.class));
                    }
                }
            });
        }

    }
}
