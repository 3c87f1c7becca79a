package com.rendatro.paging;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rendatro.app.R;

// TestActivity have only one HorizontalPager with PagerControl.
public class TestActivity extends Activity 
{
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set main layout.
        setContentView(R.layout.activity_test);
        // Find the PagerControl in the layout by it's id.
        final PagerControl control = findViewById(R.id.control);
        // Find the HorizontalPager by it's id.
        final HorizontalPager pager = findViewById(R.id.pager);
        // Set number of pages to control.
        control.setNumPages(pager.getChildCount());
        // Set a scroll listener to the HorizontalPager which scroll the PagerControl accordingly.
        pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {
			@Override
			public void onScroll(int scrollX) 
			{
				// Scrolling works by measuring the scrolling offset relative to the off-set width of all pages.
				float mTheta = (pager.getPageWidth()*pager.getChildCount())/(float)control.getWidth();	
	            // Amount to scroll 
	            int destX = (int)(scrollX/mTheta);
	              
	            control.setPosition(destX);
			}

			@Override
			public void onViewScrollFinished(int currentPage) 
			{
				control.setCurrentPage(currentPage);			
			}
        });
        // Click on button.
        Button btLeft = findViewById(R.id.left);
        btLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				pager.scrollLeft();
			}
        });
        
        // Click on button.
        Button btRight = findViewById(R.id.right);
        btRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				pager.scrollRight();
			}
        });
    }
}
