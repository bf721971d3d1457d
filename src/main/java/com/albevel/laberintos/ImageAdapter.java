/*
 * Supplies the pages of a ViewPager gallery; the page count is principal.num_imagenes. The page at
 * position p shows the drawable resource named "trazo" + (p + 1), looked up by name, so position 4
 * shows trazo5. Tapping a page finishes the gallery activity and starts svgColor with the int
 * extra "imagen" set to p + 1. Each page is a plain ImageView that is added to the container and
 * also serves as the key object, which isViewFromObject matches by identity.
 */
package com.albevel.laberintos;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageAdapter extends PagerAdapter {

    private Principal principal;

    public ImageAdapter(Principal p) {
        principal = p;
    }

    @Override
    public int getCount() {
        return principal.num_imagenes;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int imagen = position + 1;
        ImageView page = new ImageView(principal);
        page.setImageResource(principal.getResources().getIdentifier("trazo" + imagen, "drawable", principal.getPackageName()));
        page.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(principal, svgColor.class);
                intent.putExtra("imagen", imagen);
                principal.finish();
                principal.startActivity(intent);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
