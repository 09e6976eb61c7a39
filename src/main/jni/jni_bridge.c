/* JNI bridge for com.lemon.play.doudizhu.MainUI: converts arguments and calls the engine. */
#include <jni.h>
#include "engine.h"

#define F(r, name) JNIEXPORT r JNICALL Java_com_lemon_play_doudizhu_MainUI_##name
#define E JNIEnv *env, jobject self

static jsize fit(JNIEnv *env, jarray a, int n)
{
	jsize len = a ? (*env)->GetArrayLength(env, a) : 0;

	return n < 0 ? 0 : n < len ? n : len;
}

static void out_bytes(JNIEnv *env, jbyteArray a, const unsigned char *src, int n)
{
	if ((n = fit(env, a, n)) > 0)
		(*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)src);
}

F(void, InitData)(E) { eng_init(); }
F(void, Clear)(E) { eng_clear(); }
F(jboolean, IsFirstUsed)(E) { return eng_first_used(); }
F(jboolean, IsBegined)(E) { return eng.begun != 0; }
F(jboolean, PutCard)(E) { return eng_put_card(); }
F(void, SetState)(E, jint s) { eng_set_state(s); }
F(jint, GetState)(E) { return eng.state; }
F(void, SetIsWaiting)(E, jboolean b) { eng.waiting = b != 0; }
F(jboolean, IsWaiting)(E) { return eng.waiting != 0; }
F(jint, GetImgIndex)(E, jbyte c) { return c; }

F(jint, GetCardCount)(E, jint s) { return eng_hand(s, 0); }

F(void, GetCards)(E, jint s, jbyteArray a)
{
	unsigned char b[20];

	out_bytes(env, a, b, eng_hand(s, b));
}

F(void, GetPaiBytes)(E, jbyteArray a, jint s)
{
	unsigned char b[20];

	out_bytes(env, a, b, eng_hand(s, b));
}

F(void, GetDiCards)(E, jbyteArray a) { out_bytes(env, a, eng.deck + 51, 3); }

F(jboolean, QiangDiZhu)(E) { return eng_bid_ai(); }
F(void, QiangDiZhu2)(E, jboolean b) { eng_bid_user(b); }
F(jboolean, GetQiangCheck)(E, jint s) { return eng_decided(s); }
F(jboolean, GetIsQiang)(E, jint s) { return eng_did_bid(s); }
F(void, DaDi)(E) { eng_dadi(); }
F(jint, GetBeiShu)(E) { return eng.multi; }
F(jint, GetDiZhuIndex)(E) { return eng.landlord; }

F(jint, GetWantChutIndex)(E) { return eng.want; }
F(jint, GetJustOperaterIndex)(E) { return eng.just; }
F(jboolean, GetJustChuIsFirst)(E) { return eng.lead_first != 0; }
F(jint, GetLastMaxPokerOrder)(E) { return eng.leader; }
F(jint, ChuPai)(E) { return eng_chupai(); }
F(jint, ChuPai2)(E) { return eng_chupai_user(); }
F(jboolean, ChuPai2_1Guo)(E) { return eng_pass_user(); }
F(jint, PeopleCanChu)(E) { return eng_people_can(); }

F(void, SetSelPokers)(E, jbyteArray a, jint n)
{
	jbyte b[20];

	if ((n = fit(env, a, n > 20 ? 20 : n)) > 0)
		(*env)->GetByteArrayRegion(env, a, 0, n, b);
	eng_set_sel((const unsigned char *)b, n);
}

F(jint, GetChuType)(E, jint s) { return eng_shown_type(s); }
F(jint, GetChuPokerCount)(E, jint s) { return eng_shown(s, 0); }
F(jboolean, GetChuCheck)(E, jint s) { return eng_checked(s); }

F(jint, GetChuCards)(E, jint s, jbyteArray a)
{
	unsigned char b[20];
	int n = eng_shown(s, b);

	out_bytes(env, a, b, n);
	return n;
}

F(jboolean, GetTiShi)(E) { return eng_hint(); }

F(jint, GetTiShiIndex)(E, jintArray a)
{
	int p[20], n = eng_hint_index(p), k = fit(env, a, n);

	if (k > 0)
		(*env)->SetIntArrayRegion(env, a, 0, k, (const jint *)p);
	return n;
}

F(jboolean, GetTiShiAsSelect)(E, jintArray a, jint n)
{
	jint p[20];

	if (n > 20 || fit(env, a, n) < n)
		return 0;
	if (n > 0)
		(*env)->GetIntArrayRegion(env, a, 0, n, p);
	return eng_hint_as_select((const int *)p, n);
}
