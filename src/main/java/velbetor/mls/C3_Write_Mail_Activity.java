package velbetor.mls;

public class C3_Write_Mail_Activity extends KeyEventActivity {
	@Override
	void myCreateView() {
	}
	@Override
	void myChangeView(boolean isLandscape) {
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
