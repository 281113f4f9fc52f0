/*
 * Start-up activity that measures the visible window area once its layout exists and stores that
 * size in my.realWidth_v and my.realHeight_v. It then opens either the helper or the login
 * activity, depending on MyData.HELPER_Switch, and finishes itself.
 */
package velbetor.mls;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import velbetor.lib.Velbetor_UI;

public class index_Activity_v extends KeyEventActivity {
	private FrameLayout main;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		main = ui.getFrameLayoutFromID(R.id.mainlayout, 0);

		// Posting to main defers the measurement until after the view has been attached and laid
		// out, when the visible display frame is known.
		main.post(new Runnable() {
			
			@Override
			public void run() {
				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);  
				System.err.println("[index_Activity_v] left = "+rect.left+", right = "+rect.right);
				System.err.println("[index_Activity_v] top = "+rect.top+", bottom = "+rect.bottom);
				
				// Size is right minus left and bottom minus top; e.g. a frame spanning 0 to 720
				// across and 50 to 1280 down gives 720 x 1230.
				my.realWidth_v = rect.right - rect.left ;
				my.realHeight_v = rect.bottom - rect.top;
				System.err.println("[index_Activity_v] my.realWidth_v = "+my.realWidth_v+", my.realHeight_v = "+my.realHeight_v);
				System.err.println("[index_Activity_v] my.realWidth = "+my.realWidth+", my.realHeight = "+my.realHeight);
				
				
				Intent intent = new Intent();
				intent.setClass(index_Activity_v.this, (MyData.HELPER_Switch?C4_Mls_helper_Activity.class:C0_Login_Mls_Activity.class));
				startActivity(intent);
				// Finishing removes this screen from the back stack, so back from the next
				// activity does not return here.
				activity.finish();
			}
		});
	}
	@Override
	void mySetOrientationBeforeCreateView() {
		Velbetor_UI.setFullScreen(this,1);
	}
	@Override
	void myCreateView() {
	}
		@Override
		void myChangeView(boolean value) {
			
		}
		
		@Override
		void myStart() {
			
		}
		
		@Override
		void myRestart() {
			
		}
		
		@Override
		void myResume() {
			
		}
		
		@Override
		void myPause() {
			
		}
		
		@Override
		void myStop() {
			
		}
		
		@Override
		void myDestroy() {
			
		}

}
