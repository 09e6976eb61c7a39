/* Doudizhu game engine: rules, dealing, bidding, play and the computer players. */
#include <string.h>
#include <time.h>
#include "engine.h"

#define MAXC 32

typedef struct { Play p; unsigned char use[15]; } Cand;

Game eng;
static unsigned rng;
static int seeded, used;

static int rnd(int n)
{
	rng = rng * 1103515245u + 12345u;
	return (int)((rng >> 16) % (unsigned)n);
}

static int seat_ok(int s) { return s >= 0 && s < 3; }

int eng_order(int card) { return card < 52 ? card / 4 : card - 39; }

/* descending order value, suit ascending within a rank */
static int key(int c) { return eng_order(c) * 4 + 3 - (c < 52 ? c % 4 : 0); }

static void sort_cards(unsigned char *a, int n)
{
	int i, j;
	unsigned char t;

	for (i = 1; i < n; i++) {
		t = a[i];
		for (j = i; j > 0 && key(a[j - 1]) < key(t); j--)
			a[j] = a[j - 1];
		a[j] = t;
	}
}

static void counts(const unsigned char *a, int n, int *c)
{
	int i;

	memset(c, 0, 15 * sizeof(int));
	for (i = 0; i < n; i++)
		c[eng_order(a[i])]++;
}

/* ---- classification ---- */

static void put(Play *o, int *k, int type, int rank, int len)
{
	if (*k < 16) {
		o[*k].type = type;
		o[*k].rank = rank;
		o[*k].len = len;
		(*k)++;
	}
}

/* all counts even, after taking `take` cards from ranks s..s+len-1 */
static int evens(const int *c, int s, int len, int take)
{
	int v;

	for (v = 0; v < 15; v++)
		if ((c[v] - (v >= s && v < s + len ? take : 0)) % 2)
			return 0;
	return 1;
}

/* every reading of the counts as a hand, in order of preference */
static int kinds(const int *c, int n, Play *o)
{
	int k = 0, v, i, s, len, rest;

	if (n == 2 && c[13] && c[14])
		put(o, &k, T_ROCKET, 14, 2);
	for (v = 14; v >= 0; v--) {
		if (c[v] == n && n <= 4)
			put(o, &k, n == 4 ? T_BOMB : n, v, n);
		if (c[v] == 3 && n == 4)
			put(o, &k, T_TRIPLE1, v, n);
		if (c[v] == 3 && n == 5 && evens(c, v, 1, 3))
			put(o, &k, T_TRIPLE2, v, n);
		if (c[v] == 4 && n == 6)
			put(o, &k, T_FOUR1, v, n);
		if (c[v] == 4 && n == 8 && evens(c, v, 1, 4))
			put(o, &k, T_FOUR2, v, n);
	}
	for (v = 0; v < 15 && !c[v]; v++)
		;
	for (i = v; i < 12 && c[i] == c[v]; i++)
		;
	if (v < 12 && (i - v) * c[v] == n) {
		if (c[v] == 1 && n >= 5)
			put(o, &k, T_STRAIGHT, v, n);
		if (c[v] == 2 && n >= 6)
			put(o, &k, T_PAIRS, v, n);
	}
	for (len = n / 3; len >= 2; len--)
		for (s = 0; s + len <= 12; s++) {
			for (i = s; i < s + len && c[i] >= 3; i++)
				;
			if (i < s + len)
				continue;
			rest = n - 3 * len;
			if (rest == 0)
				put(o, &k, T_PLANE, s, n);
			else if (rest == len)
				put(o, &k, T_PLANE1, s, n);
			else if (rest == 2 * len && evens(c, s, len, 3))
				put(o, &k, T_PLANE2, s, n);
		}
	return k;
}

int eng_beats(const Play *a, const Play *t)
{
	if (a->type == T_NONE)
		return 0;
	if (t->type == T_NONE || a->type == T_ROCKET)
		return t->type != T_ROCKET;
	if (t->type == T_ROCKET)
		return 0;
	if (a->type == T_BOMB && t->type != T_BOMB)
		return 1;
	return a->type == t->type && a->len == t->len && a->rank > t->rank;
}

/* the first reading of the cards that beats table (any reading when table is NULL or none) */
int eng_classify(const unsigned char *cards, int n, const Play *t, Play *out)
{
	Play o[16];
	int c[15], k, i;

	if (n <= 0 || n > 20)
		return 0;
	counts(cards, n, c);
	k = kinds(c, n, o);
	for (i = 0; i < k; i++)
		if (!t || t->type == T_NONE || eng_beats(&o[i], t)) {
			*out = o[i];
			return 1;
		}
	return 0;
}

/* ---- candidate plays (lowest first) ---- */

/* usable outside a bomb or the rocket */
static int loose(const int *c, int v) { return c[v] < 4 && !(v >= 13 && c[13] && c[14]); }

static int fill(const int *c, unsigned char *u, int s, int k, int m)
{
	int i;

	if ((k > 1 && s + k > 12) || s + k > 15)
		return 0;
	for (i = s; i < s + k; i++) {
		if (c[i] < m || !loose(c, i))
			return 0;
		u[i] = m;
	}
	return 1;
}

static int kick(const int *c, unsigned char *u, int k, int m)
{
	int v;

	for (v = 0; v < 15 && k > 0; v++)
		if (!u[v] && c[v] >= m && loose(c, v)) {
			u[v] = m;
			k--;
		}
	return k == 0;
}

static int four(const int *c, unsigned char *u, int r, int k, int m)
{
	if (r > 12 || c[r] != 4)
		return 0;
	u[r] = 4;
	return kick(c, u, k, m);
}

static int shape(const int *c, unsigned char *u, int t, int len, int r)
{
	switch (t) {
	case T_SINGLE: case T_PAIR: case T_TRIPLE:
		return fill(c, u, r, 1, t);
	case T_TRIPLE1: case T_TRIPLE2:
		return fill(c, u, r, 1, 3) && kick(c, u, 1, t - T_TRIPLE);
	case T_STRAIGHT:
		return fill(c, u, r, len, 1);
	case T_PAIRS:
		return fill(c, u, r, len / 2, 2);
	case T_PLANE:
		return fill(c, u, r, len / 3, 3);
	case T_PLANE1:
		return fill(c, u, r, len / 4, 3) && kick(c, u, len / 4, 1);
	case T_PLANE2:
		return fill(c, u, r, len / 5, 3) && kick(c, u, len / 5, 2);
	case T_FOUR1: case T_FOUR2:
		return four(c, u, r, 2, t - T_FOUR1 + 1);
	case T_BOMB:
		return four(c, u, r, 0, 1);
	}
	return 0;
}

static void add(Cand *o, int *n, int type, int rank, const unsigned char *u)
{
	int v, len = 0;

	for (v = 0; v < 15; v++)
		len += u[v];
	o[*n].p.type = type;
	o[*n].p.rank = rank;
	o[*n].p.len = len;
	memcpy(o[*n].use, u, 15);
	(*n)++;
}

/* plays from counts c that beat t, or leads when t is none */
static int gen(const int *c, const Play *t, Cand *o)
{
	unsigned char u[15];
	int n = 0, r;

	if (t->type == T_ROCKET)
		return 0;
	for (r = t->type == T_NONE ? 0 : t->rank + 1; r < 15 && t->type < T_BOMB; r++) {
		memset(u, 0, 15);
		if (t->type == T_NONE) {
			if (c[r] && loose(c, r)) {
				u[r] = c[r];
				add(o, &n, c[r], r, u);
			}
		} else if (shape(c, u, t->type, t->len, r))
			add(o, &n, t->type, r, u);
	}
	for (r = t->type == T_BOMB ? t->rank + 1 : 0; r < 13; r++) {
		memset(u, 0, 15);
		if (shape(c, u, T_BOMB, 4, r))
			add(o, &n, T_BOMB, r, u);
	}
	if (c[13] && c[14]) {
		memset(u, 0, 15);
		u[13] = u[14] = 1;
		add(o, &n, T_ROCKET, 14, u);
	}
	return n;
}

static const Play none;

static const Play *to_beat(int seat)
{
	return eng.leader < 0 || eng.leader == seat ? &none : &eng.table;
}

static int cands(int seat, Cand *o)
{
	int c[15];

	counts(eng.hand[seat], eng.n[seat], c);
	return gen(c, to_beat(seat), o);
}

/* the hand's cards for a candidate; positions into the hand go to pos */
static int pick(int seat, const Cand *cd, unsigned char *out, int *pos)
{
	int i, v, k = 0, took[15] = {0};

	for (i = 0; i < eng.n[seat]; i++) {
		v = eng_order(eng.hand[seat][i]);
		if (took[v] < cd->use[v]) {
			took[v]++;
			if (pos)
				pos[k] = i;
			out[k++] = eng.hand[seat][i];
		}
	}
	return k;
}

/* ---- setup and dealing ---- */

void eng_seed(unsigned seed)
{
	rng = seed;
	seeded = 1;
}

static void hint_reset(void)
{
	eng.hint_n = 0;
	eng.hint_k = -1;
}

void eng_clear(void)
{
	int s;

	for (s = 0; s < 3; s++) {
		eng.checked[s] = 0;
		eng.shown_play[s] = none;
	}
}

void eng_init(void)
{
	int i, j;
	unsigned char t;

	if (!seeded)
		eng_seed((unsigned)time(NULL));
	memset(&eng, 0, sizeof eng);
	for (i = 0; i < 54; i++)
		eng.deck[i] = i;
	for (i = 53; i > 0; i--) {
		j = rnd(i + 1);
		t = eng.deck[i];
		eng.deck[i] = eng.deck[j];
		eng.deck[j] = t;
	}
	eng.multi = 1;
	eng.landlord = eng.want = eng.just = eng.leader = eng.bidder = -1;
	hint_reset();
}

void eng_set_hand(int seat, const unsigned char *cards, int n)
{
	if (!seat_ok(seat) || n < 0 || n > 20)
		return;
	memcpy(eng.hand[seat], cards, n);
	eng.n[seat] = n;
	sort_cards(eng.hand[seat], n);
}

void eng_set_state(int s)
{
	if (s == 10 && eng.state != 10)
		eng_init();
	eng.state = s;
}

int eng_first_used(void)
{
	return used ? 0 : (used = 1);
}

static void to_seat(int s)
{
	eng.want = s;
	eng.waiting = s == 0;
}

int eng_put_card(void)
{
	int s;

	if (eng.state != 10 || eng.dealt >= 51)
		return 0;
	s = eng.dealt % 3;
	eng.hand[s][eng.n[s]++] = eng.deck[eng.dealt++];
	sort_cards(eng.hand[s], eng.n[s]);
	eng.begun = 1;
	if (eng.dealt < 51)
		return 1;
	eng.state = 20;
	to_seat(rnd(3));
	return 0;
}

/* ---- bidding ---- */

static void decide(int s, int b)
{
	eng.decided[s] = 1;
	eng.bid[s] = b;
	eng.just = s;
	if (b) {
		eng.multi *= 2;
		eng.bidder = s;
	}
	if (++eng.bids < 3) {
		to_seat((s + 1) % 3);
	} else {
		eng.landlord = eng.bidder;
		eng.want = eng.landlord;
		eng.waiting = 0;
	}
}

static int can_bid(int s)
{
	return eng.state == 20 && eng.bids < 3 && eng.want == s && !eng.decided[s];
}

int eng_bid_ai(void)
{
	int c[15], s = eng.want, v, score;

	if ((s != 1 && s != 2) || !can_bid(s))
		return 0;
	counts(eng.hand[s], eng.n[s], c);
	score = c[14] * 4 + c[13] * 3 + c[12] * 2 + c[11];
	for (v = 0; v < 13; v++)
		score += c[v] == 4 ? 4 : 0;
	decide(s, score >= 7);
	return score >= 7;
}

void eng_bid_user(int b)
{
	if (can_bid(0))
		decide(0, b != 0);
}

void eng_dadi(void)
{
	int l = eng.landlord;

	if (eng.state != 20 || eng.bids < 3 || l < 0)
		return;
	memcpy(eng.hand[l] + eng.n[l], eng.deck + 51, 3);
	eng.n[l] += 3;
	sort_cards(eng.hand[l], eng.n[l]);
	eng.state = 30;
	eng.leader = -1;
	eng.lead_first = 0;
	eng_clear();
	hint_reset();
	to_seat(l);
}

/* ---- playing ---- */

static void play(int s, const unsigned char *cards, const Play *p)
{
	unsigned char mark[54] = {0};
	int i, k = 0;

	eng.lead_first = to_beat(s) == &none;
	if (eng.lead_first)
		eng_clear();
	for (i = 0; i < p->len; i++)
		mark[cards[i]] = 1;
	for (i = 0; i < eng.n[s]; i++)
		if (!mark[eng.hand[s][i]])
			eng.hand[s][k++] = eng.hand[s][i];
	eng.n[s] = k;
	memcpy(eng.shown[s], cards, p->len);
	sort_cards(eng.shown[s], p->len);
	eng.shown_play[s] = *p;
	eng.checked[s] = 1;
	eng.table = *p;
	eng.leader = eng.just = s;
	if (p->type >= T_BOMB)
		eng.multi *= 2;
	hint_reset();
	if (k == 0) {
		eng.state = 40;
		eng.begun = 0;
		eng.waiting = 0;
	} else
		to_seat((s + 1) % 3);
}

static void pass(int s)
{
	eng.shown_play[s] = none;
	eng.checked[s] = 1;
	eng.just = s;
	eng.lead_first = 0;
	hint_reset();
	to_seat((s + 1) % 3);
}

int eng_chupai(void)
{
	Cand o[MAXC];
	unsigned char cards[20];
	int s = eng.want;

	if (eng.state != 30 || (s != 1 && s != 2))
		return -1;
	if (!cands(s, o)) {
		pass(s);
		return 0;
	}
	pick(s, &o[0], cards, NULL);
	play(s, cards, &o[0].p);
	return o[0].p.len;
}

void eng_set_sel(const unsigned char *cards, int n)
{
	eng.sel_n = n < 0 ? 0 : n > 20 ? 20 : n;
	memcpy(eng.sel, cards, eng.sel_n);
}

/* the user's cards make a play that beats the table, all in hand and distinct */
static int user_ok(const unsigned char *cards, int n, Play *p)
{
	unsigned char mark[54] = {0};
	int i;

	for (i = 0; i < eng.n[0]; i++)
		mark[eng.hand[0][i]] = 1;
	for (i = 0; i < n; i++) {
		if (cards[i] >= 54 || !mark[cards[i]])
			return 0;
		mark[cards[i]] = 0;
	}
	return eng.state == 30 && eng_classify(cards, n, to_beat(0), p);
}

int eng_chupai_user(void)
{
	Play p;

	if (eng.want != 0 || !user_ok(eng.sel, eng.sel_n, &p))
		return 0;
	play(0, eng.sel, &p);
	return p.len;
}

int eng_pass_user(void)
{
	if (eng.state != 30 || eng.want != 0 || to_beat(0) == &none)
		return 0;
	pass(0);
	return 1;
}

int eng_people_can(void)
{
	Cand o[MAXC];

	return eng.state == 30 && cands(0, o) > 0;
}

int eng_hint(void)
{
	Cand o[MAXC];
	unsigned char cards[20];
	int k = eng.state == 30 ? cands(0, o) : 0;

	if (!k) {
		hint_reset();
		return 0;
	}
	eng.hint_k = (eng.hint_k + 1) % k;
	eng.hint_n = pick(0, &o[eng.hint_k], cards, eng.hint);
	return 1;
}

int eng_hint_index(int *out)
{
	memcpy(out, eng.hint, eng.hint_n * sizeof(int));
	return eng.hint_n;
}

int eng_hint_as_select(const int *pos, int n)
{
	unsigned char cards[20];
	Play p;
	int i;

	if (n <= 0 || n > eng.n[0])
		return 0;
	for (i = 0; i < n; i++) {
		if (pos[i] < 0 || pos[i] >= eng.n[0])
			return 0;
		cards[i] = eng.hand[0][pos[i]];
	}
	return user_ok(cards, n, &p);
}

/* ---- queries ---- */

int eng_hand(int seat, unsigned char *out)
{
	if (!seat_ok(seat))
		return 0;
	if (out)
		memcpy(out, eng.hand[seat], eng.n[seat]);
	return eng.n[seat];
}

int eng_shown(int seat, unsigned char *out)
{
	if (!seat_ok(seat))
		return 0;
	if (out)
		memcpy(out, eng.shown[seat], eng.shown_play[seat].len);
	return eng.shown_play[seat].len;
}

int eng_shown_type(int seat) { return seat_ok(seat) ? eng.shown_play[seat].type : 0; }
int eng_checked(int seat) { return seat_ok(seat) && eng.checked[seat]; }
int eng_decided(int seat) { return seat_ok(seat) && eng.decided[seat]; }
int eng_did_bid(int seat) { return seat_ok(seat) && eng.bid[seat]; }
