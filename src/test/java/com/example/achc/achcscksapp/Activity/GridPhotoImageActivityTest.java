package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.achc.achcscksapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GridPhotoImageActivityTest extends AppTest {

    @Test
    public void opensWithItsGridAndClosesOnATap() {
        GridPhotoImageActivity grid = Robolectric.buildActivity(GridPhotoImageActivity.class).setup().get();
        assertNotNull(grid.grid);
        tap(grid.findViewById(R.id.imageview));
        assertTrue(grid.isFinishing());
    }
}
