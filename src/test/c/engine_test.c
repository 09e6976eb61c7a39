/* Rule tests for the doudizhu engine. Cards are written as rank letters: 3..9 T J Q K A 2, s/B jokers. */
#include <stdio.h>
#include <string.h>
#include "engine.h"

static int passed, failed;

static void check(const char *name, int ok)
{
	if (ok) {
		passed++;
	} else {
		printf("FAIL %s\n", name);
		failed++;
	}
}

/* card bytes for a string; suits are taken in turn per rank */
static int cards(const char *s, unsigned char *out)
{
	static const char ranks[] = "3456789TJQKA2";
	int suit[13] = {0}, n = 0, r;

	for (; *s; s++) {
		if (*s == 's' || *s == 'B')
			out[n++] = *s == 's' ? 52 : 53;
		else if (strchr(ranks, *s)) {
			r = strchr(ranks, *s) - ranks;
			out[n++] = r * 4 + suit[r]++ % 4;
		}
	}
	return n;
}

static Play kind(const char *s)
{
	unsigned char b[20];
	Play p = {0, 0, 0};

	eng_classify(b, cards(s, b), NULL, &p);
	return p;
}

static int beats(const char *a, const char *t)
{
	Play pa = kind(a), pt = kind(t);

	return eng_beats(&pa, &pt);
}

static void hand(int seat, const char *s)
{
	unsigned char b[20];

	eng_set_hand(seat, b, cards(s, b));
}

/* a playing position: seat `want` to act, `table` (if any) played by seat `leader` */
static void setup(const char *h0, const char *h1, const char *h2, int want, int leader, const char *table)
{
	eng_init();
	hand(0, h0);
	hand(1, h1);
	hand(2, h2);
	eng.state = 30;
	eng.landlord = 0;
	eng.begun = 1;
	eng.want = want;
	eng.leader = leader;
	eng.table = kind(table);
}

static int user(const char *s)
{
	unsigned char b[20];

	eng_set_sel(b, cards(s, b));
	return eng_chupai_user();
}

static int shown_is(int seat, const char *s)
{
	unsigned char a[20], b[20];
	int n = cards(s, b), i;

	if (eng_shown(seat, a) != n)
		return 0;
	for (i = 0; i < n; i++)
		if (!memchr(a, b[i], n))
			return 0;
	return 1;
}

static void bid_all(int user_bid)
{
	while (eng.bids < 3)
		if (eng.want == 0)
			eng_bid_user(user_bid);
		else
			eng_bid_ai();
}

static void test_types(void)
{
	static const struct { const char *s; int type, rank; } ok[] = {
		{"7", T_SINGLE, 4}, {"B", T_SINGLE, 14}, {"77", T_PAIR, 4}, {"777", T_TRIPLE, 4},
		{"7778", T_TRIPLE1, 4}, {"77788", T_TRIPLE2, 4}, {"34567", T_STRAIGHT, 0},
		{"TJQKA", T_STRAIGHT, 7}, {"334455", T_PAIRS, 0}, {"333444", T_PLANE, 0},
		{"33344456", T_PLANE1, 0}, {"3334445566", T_PLANE2, 0}, {"777734", T_FOUR1, 4},
		{"77773344", T_FOUR2, 4}, {"7777", T_BOMB, 4}, {"sB", T_ROCKET, 14}};
	static const char *bad[] = {"34", "3456", "JQKA2", "3344", "333455", "222sB", "3333444"};
	unsigned i;
	Play p;

	for (i = 0; i < sizeof ok / sizeof *ok; i++) {
		p = kind(ok[i].s);
		check(ok[i].s, p.type == ok[i].type && p.rank == ok[i].rank && p.len == (int)strlen(ok[i].s));
	}
	for (i = 0; i < sizeof bad / sizeof *bad; i++)
		check(bad[i], kind(bad[i]).type == T_NONE);
}

static void test_compare(void)
{
	check("higher single", beats("8", "7") && !beats("7", "8") && !beats("7", "7"));
	check("other type", !beats("88", "7"));
	check("other length", !beats("456789", "34567"));
	check("bomb over non-bomb", beats("3333", "22") && beats("3333", "TJQKA"));
	check("higher bomb", beats("4444", "3333") && !beats("3333", "4444"));
	check("rocket over bomb", beats("sB", "2222") && !beats("2222", "sB"));
}

static void test_trick(void)
{
	int i, pos[20], want[] = {3, 1, 0, 3};

	setup("359KK2", "46TA", "78JQ", 0, -1, "");
	check("pass refused when leading", !eng_pass_user());
	check("card not in hand", !user("4"));
	check("invalid combo", !user("35"));
	check("user leads", user("5") == 1 && eng.lead_first && eng.want == 1);
	check("computer lowest beating", eng_chupai() == 1 && shown_is(1, "6"));
	eng_chupai();
	check("no beat refused", !user("3") && eng.n[0] == 5);
	check("user can play", eng_people_can());
	for (i = 0; i < 4; i++)
		check("hint cycles", eng_hint() && eng_hint_index(pos) == 1 && pos[0] == want[i]
			&& eng_hint_as_select(pos, 1));
	check("user beats", user("2") == 1);
	check("computers pass", eng_chupai() == 0 && eng_chupai() == 0);
	check("trick winner leads", eng.want == 0 && eng.leader == 0 && eng_checked(1) && !eng_shown(2, NULL));
	check("passing refused to winner", !eng_pass_user());
	check("new trick clears plays", user("3") == 1 && eng.lead_first && !eng_checked(1) && !eng_checked(2));
}

static void test_computer(void)
{
	setup("3", "553333sB9", "4", 1, -1, "");
	check("computer leads lowest, bomb whole", eng_chupai() == 2 && shown_is(1, "55"));
	setup("3", "44445", "4", 1, 0, "2");
	check("bomb doubles", eng_chupai() == 4 && eng.multi == 2 && eng_shown_type(1) == T_BOMB);
	setup("3", "sB6", "4", 1, 0, "2222");
	check("rocket doubles", eng_chupai() == 2 && eng.multi == 2);
	setup("3", "5", "4", 1, 0, "2222");
	check("computer passes", eng_chupai() == 0 && eng.want == 2);
	setup("3", "5", "4", 0, -1, "");
	check("round ends", user("3") == 1 && eng.state == 40 && !eng.begun && eng_chupai() == -1);
}

static void test_bidding(void)
{
	int n = 1;

	eng_init();
	eng_set_state(10);
	while (eng_put_card())
		n++;
	check("deal 51", n == 51 && eng.state == 20 && eng.n[0] == 17 && eng.n[1] == 17 && eng.n[2] == 17
		&& !eng_put_card());
	hand(1, "3456789TJ");
	hand(2, "3456789TJ");
	bid_all(0);
	eng_dadi();
	check("nobody bids", eng.landlord == -1 && eng.multi == 1 && eng.state == 20);
	eng_init();
	eng_set_state(10);
	while (eng_put_card())
		;
	n = eng.want;
	hand(1, "sB22A");
	hand(2, "sB22A");
	bid_all(1);
	check("bids double", eng.multi == 8 && eng.landlord == (n + 2) % 3 && eng_did_bid(1) && eng_decided(0));
	n = eng.n[eng.landlord];
	eng_dadi();
	check("landlord takes bottom", eng.state == 30 && eng.n[eng.landlord] == n + 3 && eng.want == eng.landlord
		&& eng.leader == -1);
}

int main(void)
{
	eng_seed(7);
	test_types();
	test_compare();
	test_trick();
	test_computer();
	test_bidding();
	printf("%d passed, %d failed\n", passed, failed);
	return failed != 0;
}
